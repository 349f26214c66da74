/*
 * Defines the data shapes stored in the settings file and in datalog definitions, plus static
 * helpers that load and save the settings. readSettings finds the file through getHomeDir, parses
 * it with Gson into the shared static settings, then ensures there is at least one device and
 * rewrites older device type names; writeSettings serializes that same static object back to the
 * same path. Calling writeSettings before readSettings therefore stores a fresh object with no
 * devices. Each datalog owns a MapID that gives tag names stable numeric ids in 1..65535, and the
 * copy methods duplicate objects without sharing their lists.
 */
package org.renvimex.reports.startup.dialogs;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProjectData {
	
	/**
	 * Integer codes for item kinds; FtpType below shares the value 2 with TypeDevice but is a
	 * separate Integer constant.
	 */
	public static final int TypeProject = 0;
	public static final int TypeLibrary = 1;
	public static final int TypeDevice = 2;
	public static final int TypeIcon = 3;
	public static final int TypeRenvimexLibrary = 4;

	public static final Integer FtpType = 2;
	
	/**
	 * Each entry pairs a device type name with FTP user and password fields; myPRO, myBOX and
	 * myMOBILE are also the values readSettings converts older device type strings to.
	 */
	public static final TypeDevice typeDeviceArray[] = {
		new TypeDevice("myPRO", "renvimex", "<FTP_PASSWORD_1>"),
		new TypeDevice("myBOX", "renvimex", "<FTP_PASSWORD_2>"),
		new TypeDevice("myMOBILE", "renvimex", "<FTP_PASSWORD_3>"),
		new TypeDevice("myHOME", "renvimex", "<FTP_PASSWORD_1>")
	};
	
	/**
	 * The one-argument constructor leaves both FTP fields as empty strings.
	 */
	public static class TypeDevice {
		public TypeDevice(String name) {
			this.name = name;
		}
		public TypeDevice(String name, String ftpName, String ftpPassword) {
			this.name = name;
			this.ftpName = ftpName;
			this.ftpPassword = ftpPassword;
		}
		public String name = "";
		public String ftpName = "";
		public String ftpPassword = "";
	}

	/**
	 * Gson maps each public field to a JSON key of the same name, so renaming a field changes
	 * which key it is read from and written to.
	 */
	public static class settingsData {
		public String selectedDevice = ""; // device alias / name
		public String selectedDatalog = ""; // datalog name
		public String selectedDatalogView = ""; // datalog view name
		public List<settingsDevice> devices = new ArrayList<ProjectData.settingsDevice>(); // list with all available devices
	}
	
	/**
	 * Gson builds this through its implicit no-argument constructor, so keys missing from the file
	 * keep these initializer values.
	 */
	public static class settingsDevice {
		public String alias = "";
		public String ip = "";
		public String type = "myPRO";
		public String model;

		public int port = 2121;
		public Integer portHttp = 80;
		public Integer portHttps = 443;
		public String serNo = "";
		public String projectID = "";
		
		public List<settingsDatalog> datalogs = new ArrayList<settingsDatalog>();
	}
	
	public static class settingsDatalog {
		public String name = "";
		public Integer id = 1;
		public Long refreshLog = 5000l;
		public Boolean scriptDatalog = false;
		public List<settingsDatalogTag> tags = new ArrayList<settingsDatalogTag>();
		public List<settingsDatalogView> views = new ArrayList<settingsDatalogView>();
	}
	
	public static class settingsDatalogTag {
		public String name;
		public String id;
		public String tag;
		public String alias;
		public String format = "#.##";
		public String desc;
		public Integer type = 0;
		public Integer subType = 0;
		public Boolean digital = false;
		
		public settingsDatalogTag() { }
		
		/**
		 * type and subType are boxed, so passing null stores null instead of 0; digital is not set
		 * here and stays false.
		 */
		public settingsDatalogTag(String name, String id, String tag, String alias, String format, String desc, Integer type, Integer subType) {
			this.name = name;
			this.id = id;
			this.tag = tag;
			this.alias = alias;
			this.format = format;
			this.desc = desc;
			this.type = type;
			this.subType = subType;
		}
	}
	
	public static class settingsDatalogView {
		public String name; // name of datalog view
		public boolean allTags = false; // all tags/aliases that are present in datalog
		public boolean editable = true; // if changes are allowed to be done with selected view
		public List<String> tags = new ArrayList<String>(); // list of tags/aliases that are present in datalog view
	}

	public static class datalogJson {
		public String projectID = "";
		public List<datalog> datalogs = new ArrayList<datalog>();
		public List<datalogView> datalogViews = new ArrayList<datalogView>();
	}

	public static class datalog  {
		public Integer id = 1;
		public String name = "";
		public Long refreshRead = 5000l;
		public Long refreshLog = 5000l;
		public Boolean condition = false;
		public String conditionAlarmsID= "";
		public Boolean conditionContinuous = false;
		public Integer samplesBefore = 0;
		public Integer samplesAfter = 0;
		public Double maxSize = 80.0;
		public Boolean defaultDatalog = false;
		public Integer viewAccess = -1;
		public String connection = "script";
		public Integer olderThen = 31536000;
		public Boolean scriptDatalog = false;
		public List<datalogTag> tags = new ArrayList<datalogTag>();
		
		public datalog() {
		}
		
		/**
		 * scriptDatalog, tags and mapID keep their initial values.
		 */
		public datalog(Boolean defaultDatalog, Integer id, String name, Long refreshRead, Long refreshLog,
				Boolean condition, String conditionAlarmsID,
				Boolean conditionContinuous, Integer samplesBefore,
				Integer samplesAfter, Double maxSize, Integer viewAccess,
				String connection, Integer olderThen) {
			this.defaultDatalog = defaultDatalog;
			this.id = id;
			this.name = name;
			this.refreshRead = refreshRead;
			this.refreshLog = refreshLog;
			this.condition = condition;
			this.conditionAlarmsID = conditionAlarmsID;
			this.conditionContinuous = conditionContinuous;
			this.samplesBefore = samplesBefore;
			this.samplesAfter = samplesAfter;
			this.maxSize = maxSize;
			this.viewAccess = viewAccess;
			this.connection = connection;
			this.olderThen = olderThen;
		}
		
		/**
		 * Every field not passed here keeps its initializer value.
		 */
		public datalog(Boolean defaultDatalog, Integer id, String name, Long refreshRead, Long refreshLog) {
			this.defaultDatalog = defaultDatalog;
			this.id = id;
			this.name = name;
			this.refreshRead = refreshRead;
			this.refreshLog = refreshLog;
		}
		
		public datalog(Boolean defaultDatalog) {
			this.defaultDatalog = defaultDatalog;
		}
		
		/**
		 * Deep copy: boxed values and strings are rebuilt and each tag is copied through
		 * datalogTag.copy, so later edits to either object don't reach the other. scriptDatalog
		 * and mapID are left untouched. Unboxing in the wrapper constructors means a null boxed
		 * field in src throws NullPointerException.
		 */
		public void copy(datalog src) {
			this.id = new Integer(src.id);
			this.name = new String(src.name);
			this.refreshRead = new Long(src.refreshRead);
			this.refreshLog = new Long(src.refreshLog);
			this.condition = new Boolean(src.condition);
			this.conditionAlarmsID= new String(src.conditionAlarmsID);
			this.conditionContinuous = new Boolean(src.conditionContinuous);
			this.samplesBefore = new Integer(src.samplesBefore);
			this.samplesAfter = new Integer(src.samplesAfter);
			this.maxSize = new Double(src.maxSize);
			this.defaultDatalog = new Boolean(src.defaultDatalog);
			this.viewAccess = new Integer(src.viewAccess);
			this.connection = new String(src.connection);
			this.olderThen = new Integer(src.olderThen);
			
			// A new list replaces the old one rather than clearing it, so any list other code took
			// from this object earlier is left unchanged.
			this.tags = new ArrayList<datalogTag>();
			for (datalogTag tag : src.tags) {
				datalogTag element = new datalogTag();
				element.copy(tag);
				this.tags.add(element);
			}
		}
		
		// map tag ids from file with ids in renvimex
		public MapID mapID = new MapID();

		/**
		 * Asks mapID for an id for each tag's tag string. Known tags keep their mapped id, and new
		 * ones get the lowest free id, or "0" when none is left; the result is stored as a string
		 * in tag.id. Because the flag is reset first, the method returns true only if this call
		 * created a new mapping. Resetting also matters because changed is transient and is null
		 * after Java deserialization. Example: mapID holds {T1→1}, and tags T1 and T2 get "1" and
		 * "2", so the call returns true.
		 */
		public boolean checkID() {
			// reset change flag
			mapID.changed = false;
			for (datalogTag tag: tags) {
				// get new or existing id for tag
				tag.id = mapID.getID(tag.tag).toString();
			}
			
			// return if tag's ids were changed in comaring to ids in renvimex
			return mapID.changed;
		}
	}

	public static class datalogTag {
		public String name = "";
		public String description = "";
		public String tag = "";
		public String alias = "";
		public String id;
		public String unit = "";
		public String format = "#.##";
		public Boolean hysteresis = false;
		public String deltaAbs = "0.0";
		public Boolean digital = false;
		
		public Integer type = -1;

		public Integer subType = 0;
		
		/**
		 * Copies every field except digital. new String(src.id) throws NullPointerException if id
		 * is null, and id, unlike the other strings, has no default.
		 */
		public void copy(datalogTag src) {
			this.id = new String(src.id);
			this.name = new String(src.name);
			this.description = new String(src.description);
			this.tag = new String(src.tag);
			this.alias = new String(src.alias);
			this.unit = new String(src.unit);
			this.format = new String(src.format);
			this.hysteresis = new Boolean(src.hysteresis);
			this.deltaAbs = new String(src.deltaAbs);
			this.type = new Integer(src.type);
			this.subType = new Integer(src.subType);
		}
		
		/**
		 * Empty means name or tag is blank after trimming; both must be non-null, which their ""
		 * defaults ensure unless they are set to null.
		 */
		public boolean isEmpty() {
			if (name.trim().isEmpty() || tag.trim().isEmpty())
				return true;
			
			return false;
		}
	}

	public static class datalogView {

		public String name;

		public String desc;
		
		// tag ids
		public List<String> datalogTags= new ArrayList<String>();
		
		public String datalog;

		public List<dlgTagsData> dlgTags = new ArrayList<dlgTagsData>();
		
		public String json = "";
		
		public datalogView() {
		}
		
		/**
		 * Stores the caller's list itself, so later changes to that list show up in this view.
		 */
		public datalogView(String name, String desc, String dlgName, ArrayList<String> datalogTags) {
			this.name = name;
			this.desc = desc;
			this.datalog = dlgName;
			this.datalogTags = datalogTags;
		}
		
		/**
		 * name, desc, datalog, datalogTags and json are rebuilt as new objects, and dlgTags is
		 * left as it was. name, desc and datalog default to null, so src must have them set or new
		 * String throws NullPointerException.
		 */
		public void copy(datalogView src) {
			this.name = new String(src.name);
			this.desc = new String(src.desc);
			this.datalog = new String(src.datalog);

			this.datalogTags = new ArrayList<String>();
			for (String element: src.datalogTags)
				this.datalogTags.add(new String(element));
			this.json = new String(src.json);
		}
	}
	
	public static class dlgTagsData {
		public dlgTagsData() {
		}
		
		public dlgTagsData(Integer id) {
			this.id = id;
		}
		
		public dlgTagsData(dlgTagsData src) {
			copy(src);
		}
		
		/**
		 * Declared final so the copy constructor can call it without a subclass override running
		 * on a half-built object.
		 */
		public final void copy(dlgTagsData src) {
			this.id = new Integer(src.id);
			this.group = new Boolean(src.group);
			this.collapsed = new Boolean(src.collapsed);
			this.aggregate = new Integer(src.aggregate);

			// used, name and tag default to null, so null is carried over instead of being passed
			// to the wrapper constructors; id, group, collapsed and aggregate must be non-null in
			// src.
			if (src.used == null)
				this.used = null;
			else
				this.used = new Boolean(src.used);

			if (src.name == null)
				this.name = null;
			else
				this.name = new String(src.name);

			if (src.tag == null)
				this.tag = null;
			else
				this.tag = new String(src.tag);
		}
		
		public Integer id = 0;
		public Boolean group = false;
		public Boolean collapsed = false;
		public Integer aggregate = 0;
		
		public Boolean used = null;
		public String name = null;
		public String tag = null;
	}

	public static class myDATAInfo {
		public String device = "";
		public String datalog = "";
		public String view = "";
		public String timeFrom = "";
		public String timeTo = "";
	}
	
	/**
	 * Returns the absolute path of myREPORTS7 under .renviMex in the user's home directory, even
	 * if it could not be created. Whenever that folder has no settings.set, the call passes the
	 * new folder, the older myREPORTS folder and the file name to Utility.copyOldFile.
	 */
	public static String getHomeDir() {
		String  toReturn;
		
		File    searchDirFile;
		File    homeDir= new File(System.getProperty("user.home"), ".renviMex");
		File    oldDir= new File(homeDir, "myREPORTS");
		File    newDir= new File(homeDir, "myREPORTS7");
		
		// mkdirs signals failure by returning false, which is ignored here; the catch only covers
		// thrown exceptions such as SecurityException.
		try {
			newDir.mkdirs();
		} catch (Exception E) {
			//	nothing to do
		}
		
		toReturn = newDir.getAbsolutePath();
		
//	copy settings file from old directory if new directory has none
		searchDirFile = new File(newDir, "settings.set");
		if (!searchDirFile.exists()) {
			Utility.copyOldFile(newDir, oldDir, "settings.set");
		}//	if
		
		return toReturn;
	}

	/**
	 * sent marks ids that removeID must not drop.
	 */
	public static class MapIDData  implements Serializable {
		public MapIDData(Integer id, Boolean sent) {
			this.id = id;
			this.sent = sent;
		}

		public Boolean sent = false;
		public Integer id = 1;
	}

	/**
	 * Only map is serialized. usedIds and freeIds are transient caches that resetIds rebuilds from
	 * map, and allocation takes the smallest key of freeIds.
	 */
	public static class MapID implements Serializable {
		/**
		 * A known tag returns its mapped id. Otherwise the smallest free id is stored as unsent
		 * and changed is set, and 0 comes back when nothing is free. Example: with map {a→1, b→3}
		 * and fresh pools, getID("c") returns 2 and the next new tag gets 4.
		 */
		public Integer getID(String tag) {
			Integer toReturn = null;
			
			// try to get id for tag
			MapIDData idData = map.get(tag);
			
			// if id exists, return it
			if (idData == null) {
				// get next free id
				toReturn = nextFreeId();
				
				// Valid ids start at 1, so 0 from nextFreeId means no id is available and nothing
				// is stored.
				if (toReturn > 0) {
					// create tag/id data 
					map.put(tag, new MapIDData(toReturn, false));

					// set changed flag
					changed = true;
					
					usedIds.put(toReturn, 0);
					freeIds.remove(toReturn);
				} else // if (toReturn > 0)
					toReturn = 0;
			} else // if (idData == null)
				toReturn = idData.id;
			
			return toReturn;
		}

		/**
		 * Only unsent mappings are removed, and unknown tags are ignored. Rebuilding the pools
		 * afterwards returns the released id to freeIds so it can be handed out again.
		 */
		public void removeID(String tag) {
			// try to get id for tag
			MapIDData idData = map.get(tag);
			
			if (idData != null && idData.sent == false) {
				map.remove(tag);
				
				resetIds();
			}
		}
		
		/**
		 * After this, removeID no longer drops any current mapping; entries that getID adds later
		 * start unsent.
		 */
		public void setSent() {
			// mark all ids as sent
			for(Map.Entry<String, MapIDData> entry : map.entrySet()) {
				MapIDData idData = entry.getValue();
				idData.sent = true;
			}
		}

		/**
		 * Makes tag own id and marks the entry sent. Each round removes the first entry whose name
		 * is tag or whose id equals id, then breaks and rescans, since removing during the HashMap
		 * iteration and continuing would throw ConcurrentModificationException. At most 100 rounds
		 * run. Example: with {x→5, y→7}, setID("x", 7) removes both, adds x→7 and gives y a new id
		 * through getID.
		 */
		public void setID(String tag, Integer id) {
			// This local shadows the field, so only the getID call below can set the instance's
			// changed flag.
			Boolean changed = true;
			int trys = 100;
			Boolean addNew = true;
			String oldTag = "";
			
			// try to delete the same id that is present in different tags
			// continue loop until delete duplication ids or exeed try counts
			while (--trys >= 0 && changed == true) {
				changed = false;
				
				// search key and id in map
				for (Map.Entry<String, MapIDData> entry : map.entrySet()) {
					String tagName = entry.getKey();
					MapIDData mapData = entry.getValue();
					
					// if there are exists some tag with the same name or id
					if (tagName.equals(tag) || mapData.id.intValue() == id.intValue()) {
						// tag already has this id, nothing to change
						if(tagName.equals(tag) && mapData.id.intValue() == id.intValue()) {
							addNew = false;
							// The exact pair already exists, so the local changed stays false, the
							// while loop ends and nothing is added.
							break;
						}

						// remember old tag
						if (mapData.id.intValue() == id.intValue()) 
							oldTag = tagName;
						
						// delete tag data
						map.remove(tagName);
						changed = true;
						break;
					} // if (tagName.equals(tag) || mapData.id == id)
				} // for (Map.Entry<String,MapIDData> entry : map.entrySet())
			} // while (--trys >= 0 && changed == true)

			// Entries created here are already sent, unlike those from getID.
			if (addNew) {
				// add tag id to map
				map.put(tag, new MapIDData(id, true));
			}
			
			// get id for old tag
			if (!oldTag.isEmpty())
				getID(oldTag);
			
			// Rebuilding the pools drops the id just assigned from freeIds.
			if (addNew || !oldTag.isEmpty())
				resetIds();
		}
		
		/**
		 * Builds the pools on first use, including after deserialization has left them null.
		 */
		private Integer nextFreeId() {
			Integer toReturn = 0;
			
			if (usedIds == null || freeIds == null)
				resetIds();
			
			// firstKey throws NoSuchElementException on an empty TreeMap once all 65535 ids are
			// taken, and that case becomes 0.
			try {
				 toReturn = freeIds.firstKey();
			} catch(Exception E) {
				toReturn = 0;
			}

			return toReturn;
		}

		/**
		 * Rebuilds both pools from scratch, so freeIds starts with 1..65535 and each id in map
		 * moves to usedIds. This builds a 65535-entry TreeMap on every call.
		 */
		private void resetIds() {
			usedIds = new TreeMap<Integer, Integer>();
			freeIds = new TreeMap<Integer, Integer>();

			for (int i = 1; i < 65536; ++i)
				freeIds.put(i, 0);
			
			// mark ids already present in map as used
			for (Map.Entry<String,MapIDData> entry : map.entrySet()) {
				MapIDData mapData = entry.getValue();
				usedIds.put(mapData.id, 0);
				freeIds.remove(mapData.id);
			}
		}
		
		static final Long serialVersionUID = 2052013l;
		/**
		 * Tag name mapped to its id and sent flag.
		 */
		private HashMap<String, MapIDData> map = new HashMap<String, MapIDData>();
		
		// add tree map with used ids
		private transient TreeMap<Integer, Integer> usedIds = null;
		private transient TreeMap<Integer, Integer> freeIds = null;

		// flag that shows if new tag/id pair was added to map
		public transient Boolean changed = false;
	}
	
	public static final String SQLiteSystemFile = "system.db";
	public static final String JsonSystemFile = "free_sd_space.json";
	/**
	 * Shared mutable instance. readSettings replaces the object, so references taken before it
	 * runs keep pointing to the old one.
	 */
	public static settingsData settings = new settingsData(); 
	
	/**
	 * Loads settings.set into settings. A missing file keeps the current object, read errors are
	 * ignored and whatever was read is parsed, and malformed JSON prints a stack trace and keeps
	 * the previous settings. Defaults and type renames are then applied.
	 */
	public static void readSettings() {
		try {
			String fileName = ProjectData.getHomeDir() + File.separatorChar + "settings.set";
			char[] buffer;
			
			if (new File(fileName).exists()) {
				buffer = new char[(int)(new File(fileName).length())];
				BufferedReader br = null;
				
				try {
					br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
					br.read(buffer);
				} catch (IOException e) {
					// ignore, parse what was read
				} finally {
					try {
						if (br != null) {
							br.close();
						}
					} catch (IOException e) {
						// ignore
					}
				}
				
				String json = new String(buffer);
				
				Gson gson = new Gson();
				JsonReader reader = new JsonReader(new StringReader(json));
				// Lenient mode lets Gson accept relaxed JSON such as comments, unquoted names or
				// single-quoted strings.
				reader.setLenient(true);
				settings = gson.fromJson(reader, settingsData.class);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		
		// Gson returns null for an empty document, so a blank file falls back to a default
		// settings object here.
		if (settings == null)
			settings = new settingsData();
		
		// check if at least one device exists
		if (settings.devices.isEmpty()) {
			// The fallback device uses the loopback address and the default ports from
			// settingsDevice.
			ProjectData.settingsDevice settingsDevice = new ProjectData.settingsDevice();
			settingsDevice.alias = "This computer";
			settingsDevice.ip = "127.0.0.1";
			settingsDevice.type = "myPRO";
			settings.devices.add(settingsDevice);
		}

		// convert device types to current needed type
		for (ProjectData.settingsDevice dev : settings.devices) {
			// Matching ignores case, and the change happens only in memory; for example "myPANEL"
			// becomes "myPRO". The file keeps the old name until writeSettings runs, and unknown
			// types are left as they are.
			if (dev.type.equalsIgnoreCase("renviMex Pro") || dev.type.equalsIgnoreCase("myPANEL"))
				dev.type = "myPRO";
			else if (dev.type.equalsIgnoreCase("renviMex Box") || dev.type.equalsIgnoreCase("myLOGGER"))
				dev.type = "myBOX";
			else if (dev.type.equalsIgnoreCase("android"))
				dev.type = "myMOBILE";
		}
	}
	
	/**
	 * Serializes the whole static settings and overwrites settings.set in the home folder. I/O
	 * failures are swallowed, so the caller gets no sign of a failed save.
	 */
	public static void writeSettings() {
		String fileName = ProjectData.getHomeDir() + File.separatorChar + "settings.set";
		BufferedWriter bw = null;
		
		try {
			// UTF-8 is set explicitly to match the charset readSettings decodes with.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			Gson gson = new Gson();
			String str = gson.toJson(settings, settingsData.class);
			bw.write(str);
			bw.flush();
		} catch (IOException e) {
			// ignore
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
