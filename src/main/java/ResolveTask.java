/**
 * Stores Game.query() in Engine.queryResult, processes it, and sets Game.state to -1 on success.
 */
final class ResolveTask implements Runnable {

    public final void run() {
        if (!Game.process(Engine.queryResult = Game.query())) {
            return;
        }
        Game.state = -1;
    }
}
