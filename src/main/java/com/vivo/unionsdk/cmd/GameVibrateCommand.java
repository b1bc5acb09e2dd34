/*
 * The gameVibrate command; setEffectID adds the effect as the int parameter "effectId".
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends Command {
    public GameVibrateCommand() {
        super("gameVibrate");
    }

    public void setEffectID(int effectId) {
        getParams().putInt("effectId", effectId);
    }
}
