/*
 * The showCoolLight command; setLevel adds the int parameter "level" to its Bundle.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends Command {
    public ShowCoolLightCommand() {
        super("showCoolLight");
    }

    public void setLevel(int level) {
        getParams().putInt("level", level);
    }
}
