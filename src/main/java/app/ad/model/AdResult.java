package app.ad.model;

/**
 * The final result of one ad show: ecpm, whether it was rewarded, whether it was clicked, the message
 * (null when all went well) and the network firm id.
 */
public class AdResult {

    /** ecpm of the shown ad */
    private double amount;
    /** the show ran to its end and earns the reward */
    private boolean rewarded;
    /** the ad was clicked */
    private boolean clicked;
    /** message, e.g. an error */
    private String message;
    /** network firm id */
    private int type;

    /**
     * amount 0, not rewarded, not clicked, message null, type 0.
     */
    public AdResult() {
    }

    /**
     * clicked stays false, message null and type 0. AdSdk uses (0, false) as the result when it
     * has no context.
     */
    public AdResult(double amount, boolean rewarded) {
        this.amount = amount;
        this.rewarded = rewarded;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdResult{amount=" + amount + ", rewarded=" + rewarded + ", clicked=" + clicked
                + ", message=" + message + ", type=" + type + "}";
    }
}
