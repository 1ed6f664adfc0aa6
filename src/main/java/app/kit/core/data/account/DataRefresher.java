package app.kit.core.data.account;

import app.kit.core.data.config.AppStrings;

/** The account state kept from the backend's answers: login and settlement status. */
public final class DataRefresher {
    private static final DataRefresher INSTANCE = new DataRefresher();

    /**
     * Stateless. It reads the state that AppStrings keeps.
     */
    public static DataRefresher getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return AppStrings.getInstance().isLoggedIn();
    }

    /** "1" once the user has a settlement behind them. */
    public String getStatus() {
        // Null before login. A settlement answer updates the status in place.
        AppStrings.UserInfo user = AppStrings.getInstance().getUserInfo();
        return user == null ? null : user.getStatus();
    }
}
