/*
 * Prompt notification with ok and cancel texts. Two prompts with the same non-null id are equal
 * and share a hash; otherwise identity applies.
 */
package com.baidu.passwordlock.notification;

public class LPromptNotification extends LNotification {

    public LPromptNotification() {
        type = NotificationType.PROMPT;
    }

    public String okText;
    public String cancelText;

    @Override
    public boolean equals(Object o) {
        // A non-prompt argument or a null id on either side falls back to identity equality.
        if (o == null || !(o instanceof LPromptNotification)) {
            return super.equals(o);
        }
        LPromptNotification notification = (LPromptNotification) o;

        if (id == null || notification.id == null) {
            return super.equals(o);
        }
        return id.equals(((LNotification) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id uses the identity hash.
        if (id == null) {
            return super.hashCode();
        }
        return id.hashCode();
    }
}
