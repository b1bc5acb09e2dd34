/*
 * A command named cancelVibrate with no parameters, sent through CommandClient like any Command.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends Command {
    public CancelVibrateCommand() {
        super("cancelVibrate");
    }
}
