package com.renbetix.ads;

import com.ads.overlay.AdManager;
import com.util.toolkit.AppUtils;
import com.util.toolkit.XmlNode;

import java.io.FileInputStream;

/**
 * Background task that downloads the ad config, caches it as backup.db, then parses whatever copy
 * is on disk. A failure anywhere ends the task without touching the dialog.
 */
class ConfigFetcher implements Runnable {
	final LoadingDialog dialog;
	ConfigFetcher(LoadingDialog owner){
		dialog = owner;
	}
	public void run() {
		try {			
			Thread.sleep(68L);
			String url = AdManager.adHost 
			             + AppUtils.buildTemplateParams(dialog.activity)+"&show="+AdManager.gameRunCount;
			byte[] data = AppUtils.downloadUrl(url, false);	
			// A response of 9 bytes or fewer is not cached, so the previous backup.db is parsed
			// instead. With no earlier copy, openFileInput throws and nothing is applied.
			if (data != null && data.length > 9){
				AppUtils.writeBytesToFile(dialog.activity.getFileStreamPath("backup.db").getPath(), data);
			}
			FileInputStream in = dialog.activity.openFileInput("backup.db");
			String xml = new String(AppUtils.readAllBytes(in));
			in.close();
			if (AdManager.debugMode) System.out.println("dialog-xml:"+xml);
			if (xml != null){
				XmlNode doc = XmlNode.parse(xml);
				dialog.processNode(doc);
			}			
		} catch (Exception e) {
			if (AdManager.debugMode) e.printStackTrace();						
		}			
	}
}
