// Small stand-in for the collage library's ExitConfirmDialog (com.photo.collage), written from its
// callers: they use only its simple name, as the tag of the leave-confirm dialog
// (util.ConfirmDialogHelper) they show.
package com.photo.collage.ui.dialog;

public class ExitConfirmDialog {
}
