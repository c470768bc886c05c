package unnamed;

import android.content.Context;
import android.view.View;

/** Stand-in for the engine's view that embeds platform views. */
public class EmbeddedView extends View {
    public EmbeddedView(Context context) {
        super(context);
    }
}
