package com.renbetix.ads;

import com.ads.overlay.AdManager;
import com.util.toolkit.AppUtils;

/**
 * Ends the loading phase. isInit must be set before dpadControl, which does nothing until it is
 * true.
 */
class InitTask implements Runnable{
    final GameActivity activity;
    InitTask(GameActivity owner){
    	activity = owner;
    }	
	public void run(){
					
					activity.isInit = true;					
					
					try { 
						String b = new String(AppUtils.readAllBytes(activity.getAssets().open("control.xml")));							
						activity.gamePad.loadElement(b);
					}catch(Exception ex){
						if(AdManager.debugMode) ex.printStackTrace();						
					}
					activity.dpadControl(true);
					if (activity.adWindow == null){
						activity.adWindow = new OverlayAdWindow(activity);
						activity.adWindow.refresh();
					}else{
						activity.adWindow.dismiss();
						activity.adWindow.refresh();
					}
					activity.mingDialog.cancel();
					activity.mingDialog.hide();
					activity.timer.stop();
	}
}
