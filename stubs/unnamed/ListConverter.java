package unnamed;

import java.util.List;

/** Stand-in for the preferences library's converter of string lists to stored text. */
public interface ListConverter {
    String encodeListToBase64(List items);

    List decodeListFromBase64(String base64String);
}
