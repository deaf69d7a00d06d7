package com.sysabex.dssgate.flow.mcLogin;

import com.sysabex.dssgate.client.dto.request.McLoginResultRequestDto;
import com.sysabex.dssgate.client.dto.response.McLoginResultResponseDto;

/**
 * Contract of the quick login result: loadMcLoginResult answers through showMcLoginResult,
 * onQuickLoginFinished (an error message) or onSessionExpired.
 */
public interface McLoginContract {

    interface McLoginView {

        void attachMcLoginPresenter(McLoginPresenter presenter);

        void showMcLoginResult(McLoginResultResponseDto mcLoginResultResponseDto);

        void onQuickLoginFinished(String message);

        void showMcLoginLoading();

        void hideMcLoginLoading();

        void onSessionExpired();
    }

    interface McLoginPresenter {

        void loadMcLoginResult(McLoginResultRequestDto mcLoginResultRequestDto);
    }
}
