/*
 * Stand-in for the Urban Airship SDK 9.x DeepLinkAction, the default action of "deep_link_action".
 */
package com.urbanairship.actions;

public class DeepLinkAction extends Action {
    @Override
    public ActionResult perform(ActionArguments arguments) {
        return ActionResult.newResult(arguments.getValue());
    }
}
