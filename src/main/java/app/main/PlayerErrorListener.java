/*
 * Reports each WallDetailVideoView player error as one event carrying the error's code value,
 * extra data, message and the milliseconds since the view's loadStartTime. PlayerStateListener
 * stamps that time on initialized.
 */
package app.main;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

import report.EventReporter;

import stats.PlayErrorEvent;

    public class PlayerErrorListener implements IPlayer.OnErrorListener {

        public final WallDetailVideoView owner;

        public PlayerErrorListener(WallDetailVideoView wallDetailVideoView) {
            owner = wallDetailVideoView;
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            try{
                // Exceptions while building or reporting the event are printed and swallowed, so
                // the error callback itself does not throw.
                PlayErrorEvent playErrorEvent=new PlayErrorEvent("01010000000","","",errorInfo.getCode().getValue(),errorInfo.getExtra(),errorInfo.getMsg(),String.valueOf(System.currentTimeMillis()-owner.loadStartTime));
                EventReporter.report(playErrorEvent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
