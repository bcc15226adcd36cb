package app.callback;

/**
 * The game callback of Cocos apps: the engine side is reached through MainGameAct, which the
 * shared GameCallbackHandler already calls, so this hands out that same handler.
 */
public class CocosGameCallback {

    /**
     * Every call gives whatever GameCallbackHandler.getInstance() gives; nothing Cocos-specific is
     * added here.
     */
    public static GameCallbackHandler getInstance() {
        return GameCallbackHandler.getInstance();
    }
}
