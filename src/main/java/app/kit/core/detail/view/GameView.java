package app.kit.core.detail.view;

import com.prilevex.routine.assist.data.AssistDetail;

/** The game detail screen as its presenter sees it. */
public interface GameView {
    void showDetail(AssistDetail assistDetail);

    void showLoadError(int code, String message);

    void showLoading();
}
