/**
 * Processes Engine.storedResult with GameScreen.process and sets GameScreen.state to -1 when that returns
 * true.
 */
final class CheckTask implements Runnable {

    public final void run() {
        if (!GameScreen.process(Engine.storedResult)) {
            return;
        }
        GameScreen.state = -1;
    }
}
