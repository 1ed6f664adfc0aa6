package com.prilevex.routine.main.data;

/** The backend's answer to a settlement: the coins credited and the user's new status. */
public class Settlement {
    public SettlementTemplate settlement_template;
    public String status;

    public SettlementTemplate getSettlement_template() {
        return settlement_template;
    }

    public String getStatus() {
        return status;
    }

    /**
     * reward_coin is held as a String, so any arithmetic on it needs parsing first.
     */
    public static class SettlementTemplate {
        public String reward_coin;

        public String getReward_coin() {
            return reward_coin;
        }
    }
}
