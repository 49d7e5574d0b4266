/**
 * Runs GameScreen.process on Engine.storedResult and sets GameScreen.state to -1 if it succeeds.
 */
final class RetryTask implements Runnable {

    public final void run() {
        if (!GameScreen.process(Engine.storedResult)) {
            return;
        }
        GameScreen.state = -1;
    }
}
