/*
 * Fills the static LOCK_PICS_DESC_MAP with descriptions of lock-screen background pictures, keyed
 * by full picture path. The data comes from either an XML settings file or a JSON file with a
 * resList array. Both loaders parse into a list first and then copy it into the map. Parse errors
 * are printed and not thrown. The file also holds standalone helpers that read a text file or
 * parse an XML string into a DOM Document.
 */
package com.baidu.screenlock.core.lock.lockcore.manager;

import android.util.Log;
import android.util.Xml;

import com.baidu.screenlock.core.common.util.DigestUtils;
import com.nd.hilauncherdev.kitset.util.LockFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LockBackgroundHelp {
	/**
	 * @describe 存放图片对应的描述信息
	 */
	public static final HashMap<String, LockBackPicDescBean> LOCK_PICS_DESC_MAP = new HashMap<String, LockBackPicDescBean>();
	
	/**
	 * 保存图片和描述信息关联的容器
	 * 
	 */
	public static void setLockPicsDescMap(String settingxmlpath, String pre_img_url) {
		List<LockBackPicDescBean> list = null;
		LockBackPicDescBean lockBackPicDescBean = null;
		
		if(settingxmlpath==null||settingxmlpath.trim().equals(""))
			return;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(settingxmlpath);
			if (fis != null) {
				XmlPullParser xmlParser = Xml.newPullParser();
				xmlParser.setInput(fis, "UTF-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						
						
						String tag = xmlParser.getName();
						// Each <type> tag starts a new list and drops the previous one, so only
						// images after the last <type> reach the map. For example, <type><image
						// src="a"/></type><type><image src="b"/></type> stores only b.
						if (tag.equalsIgnoreCase("type")){
							
							list = new ArrayList<LockBackPicDescBean>();
							
						}else if (tag.equalsIgnoreCase("image") && list != null){
							lockBackPicDescBean = new LockBackPicDescBean();						
						} 							
						if(lockBackPicDescBean != null){
							if (xmlParser.getAttributeCount() > 0) {
								// Attributes are read on the same start tag. The key becomes
								// pre_img_url plus src, so "/bg/" and "1.jpg" give "/bg/1.jpg".
								for (int i = 0; i < xmlParser.getAttributeCount(); i++){
									String att = xmlParser.getAttributeName(i);
									if("src".equals(att)){
										lockBackPicDescBean.picname = pre_img_url + xmlParser.getAttributeValue(i);
									}else if("title".equals(att)){
										lockBackPicDescBean.title = xmlParser.getAttributeValue(i);
									}else if("content".equals(att)){
										lockBackPicDescBean.content = xmlParser.getAttributeValue(i);
									}
								}
							}
							list.add(lockBackPicDescBean);
							// Cleared right after it is added, so the next <image> gets a fresh
							// bean and tags other than <image> add nothing.
							lockBackPicDescBean = null;
						}
						break;
						
					default:
						break;
					}
					evtType = xmlParser.next();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if(list!=null){
			try {
				for(int i=0; i<list .size(); i++){
					LOCK_PICS_DESC_MAP.put(list.get(i).picname, list.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The JSON counterpart; it builds each key from a picture URL instead of reading a file name.
	 */
	public static void setLockPicsDescMapForVivo(String settingxmlpath, String pre_img_url) {
		List<LockBackPicDescBean> list = null;
		
		if(settingxmlpath==null||settingxmlpath.trim().equals(""))
			return;
		// LockFileUtil reads the whole file into one string, which is then parsed as a single JSON
		// object.
		String content = LockFileUtil.readFileContent(settingxmlpath);
		try {
			JSONObject object = new JSONObject(content);
			JSONArray resList = object.optJSONArray("resList");
			if(resList!=null){
				list = new ArrayList<LockBackPicDescBean>();
				for (int i = 0; i < resList.length(); i++) {
					JSONObject obj = resList.getJSONObject(i);
					if (obj!=null) {
						LockBackPicDescBean bean = new LockBackPicDescBean();
						String title = obj.optString("title");
						String desc = obj.optString("content");
						JSONObject size = obj.optJSONObject("size");
						// Only the 1080x1920 entry is used. An entry without a "size" object
						// throws here, and entries read before it are still stored.
						String urlsize = size.optString("1080x1920");
						// The file name is DigestUtils.MD5 of the URL plus ".webp" if the URL
						// contains "webp", else ".jpg"; pre_img_url is then put in front.
						String name = DigestUtils.MD5(urlsize)+(urlsize.contains("webp")?".webp":".jpg");
						name = pre_img_url+name; 
						bean.picname = name;
						bean.title = title;
						bean.content = desc;
						list.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if(list!=null&& list .size()>0){
			try {
				for(int i=0; i<list .size(); i++){
					LOCK_PICS_DESC_MAP.put(list.get(i).picname, list.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 读取文本文件
	 */
	public static String readTxtFile(String filePath){
		StringBuffer sb = new StringBuffer("");
		try {
			String encoding="UTF-8";
			File file=new File(filePath);
			if(file.isFile() && file.exists()){ //判断文件是否存在
				InputStreamReader read = new InputStreamReader(new FileInputStream(file),encoding);//考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while((lineTxt = bufferedReader.readLine()) != null){
					sb.append(lineTxt + "\n");
				}
				read.close();
				}else{
				System.out.println("找不到指定的文件");
				}
			}catch (Exception e) {
				System.out.println("读取文件内容出错");
				e.printStackTrace();
			}
		return sb.toString();
	}
	
	/**
	 * Turns off external entity loading where the parser supports it and otherwise parses with the
	 * defaults; any parse or I/O error returns null.
	 */
	public static Document getDomElement(String xml){
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时按默认方式解析
		}
 
        try {
 
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
                // The encoding is only a hint here; text from a character stream is already
                // decoded.
                is.setEncoding("utf-8");
                is.setCharacterStream(new StringReader(xml));
                doc = db.parse(is); 
 
            } catch (ParserConfigurationException e) {
                Log.e("Error: ", e.getMessage());
                return null;
            } catch (SAXException e) {
                Log.e("Error: ", e.getMessage());
                return null;
            } catch (IOException e) {
                Log.e("Error: ", e.getMessage());
			    return null;
            } 
        return doc;
	}
	
	/**
	 *  读取文件内容
	 * @param fileName
	 * @return
	 * @throws IOException 
	 */
	public static String ReadFile(String fileName) throws IOException{
		File file = new File(fileName);
		if(!file.exists()){
			throw new IOException("文件不存在");
		}
		
		BufferedReader reader = null;
		StringBuffer html = new StringBuffer();
		
		InputStream o = new FileInputStream(file);		
		try {
			reader = new BufferedReader(new UnicodeReader(o,"utf-8"));
			String line = null;
			
			while((line = reader.readLine()) != null){
				html.append(line);
			}			
			reader.close();	
		} catch (IOException e) {
			throw new IOException("文件读写错误");
		} finally {
			if(reader != null){
				try{
					reader.close();
				}catch(IOException e){
					throw new IOException("文件流关闭错误");
				}
			}
		}
		return html.toString();
	}
	

}
