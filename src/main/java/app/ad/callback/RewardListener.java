/*
 * Reward ad lifecycle: load start, eCPM value, click, close, reward verification and reward
 * result, plus errors.
 */
package app.ad.callback;

public interface RewardListener extends ErrorListener {
    void onLoadStart();

    void onEcpm(double ecpm);

    void onClick();

    void onClose();

    void onRewardVerify();

    void onReward(String type, int code, String message);
}
