package com.callatro.ilife.common.tutk;

/**
 * What the live call/monitor screen asks of its logic.
 */
public interface ILiveViewActivityPresenter {

    void initData();

    /** Play the peers' audio. */
    void startListener();

    void stopListener();

    /** Send the captured audio to the peers. */
    void startSpeak();

    void stopSpeak();

    void snapshot();

    void startRecord();

    void stopRecord(boolean isStopByUI);

    void switchCamera();

    void changeDASA(int position);

    /** Swap the peer at position with the big view (index 0). */
    void changePosition(int position);

    void addOtherAccount();

    /** Hang up: tell the peers, stop all media and connections, close the screen. */
    void callOff();
}
