package app.kit.core.detail.presenter;

import com.prilevex.routine.assist.data.AssistDetail;

import app.kit.core.data.callback.ApiCallback;
import app.kit.core.data.config.AppStrings;
import app.kit.core.detail.view.GameView;

/** Loads a game's detail from the backend into its view. */
public class GamePresenter {
    private GameView view;
    private boolean loading;

    public void attachView(GameView view) {
        this.view = view;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadDetail(String assistId) {
        loading = true;
        if (view != null) {
            view.showLoading();
        }
        AppStrings.getInstance().requestAssistDetail(assistId, new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                loading = false;
                if (view == null) {
                    return;
                }
                if (data == null) {
                    view.showLoadError(-1, "");
                } else {
                    view.showDetail((AssistDetail) data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                if (view != null) {
                    view.showLoadError(code, msg);
                }
            }
        });
    }
}
