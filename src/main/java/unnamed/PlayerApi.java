package unnamed;

/** The player API that the channel messages reach; PlayerApiImpl is the app's. */
public interface PlayerApi {
}
