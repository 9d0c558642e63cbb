package com.renbetix.ads;

class ProgressUpdater implements Runnable{
    final GameActivity activity;
    ProgressUpdater(GameActivity owner){
    	activity = owner;
    }	
	public void run(){
					// Integer percent of step over total, e.g. step 6 of 12 gives "50%".
					activity.mingDialog.setMessage("   "+(activity.step*100/activity.total) + "%");				
	}
}
