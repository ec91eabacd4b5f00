/*
 * Gathers device facts as strings or numbers: the locale's country, a random ID kept in a hidden
 * folder on external storage, core 0's maximum CPU frequency from sysfs, the hardware line of
 * /proc/cpuinfo joined with the build hardware name, and a comma-separated battery summary. The ID
 * file is the only state that lasts between calls. MonitorBatteryState is an instance method and
 * needs UnityPlayer.currentActivity to be set.
 */
package com.brarotra.device;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils 
{
	private static final String DeviceName = "dvid";
	
	// Get Country information from current language.
	public static String GetCountry()
	{
		// Locale.getCountry returns an empty string when the default locale has no region.
		String country = Locale.getDefault().getCountry();
		return country;
	}

	// Get a random Device ID, persisted on external storage.
	public static String GetDeviceID()
	{
		String deviceID = null;
		
		String filePath = GetFolder() + DeviceName;
		File file = new File(filePath);
		// A missing file only makes sure the folder exists; the new ID is created further down.
		if (!file.exists())
		{
			String folderStr = GetFolder();
			File folder = new File(folderStr);
			if (!folder.exists())
				folder.mkdirs();
		}
		else
		{
			try 
			{
				StringBuilder strBuilder = new StringBuilder();
				InputStreamReader reader = new InputStreamReader(new FileInputStream(file));
		        BufferedReader bufferedReader = new BufferedReader(reader);
		        // Lines are joined without separators, so a trailing newline in the file does not
		        // end up in the ID.
		        while (true)
		        {
			        String line = bufferedReader.readLine();
			        if (line == null)
			        {
			        	deviceID = strBuilder.toString();
			        	bufferedReader.close();
			        	reader.close();
			        	break;
			        }
			        else
			        	strBuilder.append(line);
		        }
			}
			catch (Exception e)
			{
				// A read failure leaves deviceID null, so a fresh UUID is generated below and
				// written over the file.
				e.printStackTrace();
			}
		}
        
        // This point is reached when the file was absent or could not be read. An empty file
        // yields "" rather than null, so "" is returned.
        if (deviceID == null)
        {
        	deviceID = UUID.randomUUID().toString();
        	try
        	{
        		if (!file.exists())
        			file.createNewFile();
        		BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
				bufferedWriter.write(deviceID);
				bufferedWriter.close();
        	}
			catch (Exception e)
			{
				// A failed write returns null rather than an unsaved UUID, so callers must handle
				// null; the next call tries again.
				deviceID = null;
				e.printStackTrace();
			}
        }
        
		return deviceID;
	}
	
	private static String GetFolder()
	{
		// The path ends in a slash, so DeviceName can be appended directly to give
		// ".../.brarotra/dvid".
		return Environment.getExternalStorageDirectory().getPath()+"/.brarotra/";
	}
	
	public static int GetMaxCpuFreq()
	{
		String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
		// This default is kept when the file is missing or a read fails; cpufreq reports the value
		// in kHz.
		int result = 1600000;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(kCpuInfoMaxFreqFilePath);
			br = new BufferedReader(fr);
			String text = br.readLine();
			result = Integer.parseInt(text.trim());
		} catch (FileNotFoundException e) {
			// Keep the default frequency.
		} catch (IOException e) {
			// Keep the default frequency.
		}
		finally {
			if(fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	public static String GetCPU()
	{
		String cpuInfoPath = "/proc/cpuinfo";
		String cpu = "";
		try
		{
			String[] cpuInfo = new String [] {"",""};
			FileReader fr = new FileReader(cpuInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fr, 8192);
			while (true)
			{
				String line = bufferedReader.readLine();
				if (line == null)
					break;
				// The match ignores case, and the whole first matching line, including its label,
				// is kept.
				if (line.toLowerCase().indexOf("hardware") != -1)
				{
					cpuInfo[0] = line;
					break;
				}
			}
			
			// This is filled even when no line matched, which gives "&" followed by the build
			// hardware name.
			cpuInfo[1] = Build.HARDWARE; 
			bufferedReader.close();
			
			cpu = cpuInfo[0] + "&" +cpuInfo[1];
		}
		catch (Exception e)
		{
            // On any failure the result stays "".
            e.printStackTrace();
		}
		
		return cpu;
	}
	
    public String MonitorBatteryState() {
		Activity main = UnityPlayer.currentActivity;
		if(main == null)
			return "";
			
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);  
		// Registering a null receiver only returns the last sticky battery broadcast and sets up
		// no listener.
		Intent batteryStatus = UnityPlayer.currentActivity.getApplicationContext().registerReceiver(null, ifilter);

		// Missing extras read as 0; level divided by scale gives the charge fraction, for example
		// 50/100 = half.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);  
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);  
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);  
		int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);  
		int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);  
		// BatteryManager reports temperature in tenths of a degree Celsius and voltage in
		// millivolts.
		int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);  
		
		return level+","+scale+","+status+","+health+","+voltage+","+temperature;
    }  
}
