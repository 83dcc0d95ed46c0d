/*
 * Contract for showing an event dialog for a finished dialogue item, given two first-inquiry flags
 * and a two-string callback.
 */
package com.brilenor.app.business.chat.business;

import com.brilenor.app.business.dialogue.model.DialogueItemModel;
import com.brilenor.app.interfaces.CallbackStringAndString;

public interface DialogueFinish {
    void showEventItemDialog(boolean cSfirstInitiativeInquiry, boolean cSfirstInitiativeInquiryWhenWait, DialogueItemModel dialogueItemModel, CallbackStringAndString dialogueFinishInterface);
}
