/*
 * Contract for showing event dialogs for a dialogue item in the visiting or the waiting state,
 * each receiving a callback that takes two strings.
 */
package com.brilenor.app.business.chat.business;

import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.interfaces.CallbackStringAndString;

public interface VisitorInvite {

    void showVisitingEventItemDialog(DialogueItemModel dialogueItemModel, CallbackStringAndString visitorInviteInterface);

    void showWaitingEventItemDialog(DialogueItemModel dialogueItemModel, CallbackStringAndString visitorInviteInterface);

}
