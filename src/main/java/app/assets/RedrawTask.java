/*
 * A task posted after a size change; kind 2 redraws the Qibla panel at its new scale.
 */
package app.assets;

public final class RedrawTask implements Runnable {
    public final int kind;
    public final Object target;

    public RedrawTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            ((CompassPanel) target).updateViews();
        }
    }
}
