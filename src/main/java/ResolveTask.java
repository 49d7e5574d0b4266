/**
 * Stores GameScreen.query() in Engine.queryResult, processes it, and sets GameScreen.state to -1 on success.
 */
final class ResolveTask implements Runnable {

    public final void run() {
        if (!GameScreen.process(Engine.queryResult = GameScreen.query())) {
            return;
        }
        GameScreen.state = -1;
    }
}
