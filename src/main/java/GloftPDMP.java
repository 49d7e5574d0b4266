import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// MIDlet principal que gère le cycle de vie de l'application
public final class GloftPDMP extends MIDlet {
    public static GloftPDMP instance;
    public static GameScreen game;
    
    public GloftPDMP() {
        instance = this;
    }
    
    // Lance l'application et initialise le jeu si nécessaire
    public void startApp() {
        if (game == null) {
            game = new GameScreen(this, Display.getDisplay(this));
            game.initialize(); // Initialisation du jeu
        }
        
        game.resume();
    }
    
    public void pauseApp() {
        game.pause();
    }
    
    // Appelé lorsque l'application est fermée
    public void destroyApp(boolean unconditional) {
        if (game != null) {
            // Décrémente la propriété 21 du joueur
            game.player.values[21]--;
            game.saveGameDefault();
            
            if (Entity.selectedUnit != null) {
                Entity.selectedUnit = null;
            }
            
            game.shutdown();
        }
        
        this.notifyDestroyed();
    }
}
