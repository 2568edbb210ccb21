package cn.egame.terminal.cloudtv.event;

/**
 * Asks an open pay status dialog to close.
 */
public class PayDialogDismissEvent {
}
