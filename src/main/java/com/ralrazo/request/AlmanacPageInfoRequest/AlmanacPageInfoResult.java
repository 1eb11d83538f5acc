/*
 * Holds the Gson model for the almanac reply. Response keeps the raw items list exactly as parsed,
 * while AlmanacPageInfoRequest.loadResponse fills the transient itemsList with Items subclasses
 * chosen by their type field. Items_Type_9101 repeats this raw-list and typed-list pair for its
 * own sub-items.
 */
package com.ralrazo.request.AlmanacPageInfoRequest;

import com.ralrazo.request.RequestResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlmanacPageInfoResult extends RequestResult {
	
	public Response response;
	
	public static class Response{
		
		/**
		 * Types 1110 and 1120 carry no fields beyond type, so only their presence and position in
		 * itemsList matter.
		 */
		public static class Items_Type_1110 extends Items {
		}

		public static class Items_Type_1120 extends Items{
		}
		
		public static class Items_Type_701 extends Items {
			public ArrayList<AdsList> adsList;
			public String fetchUrl;
			public String souhuApi;
			public static class AdsList{
				public int adIndex;
				public String videoUrl;
				public String fetchUrl;
			}
		}
		
		public static class Items_Type_1140 extends Items{
			public Button button;
			public String subtitle;
			public String title;
			public String image;
			
			public static class Button {
				public String text;
				public String act;
			}
		}
		public static class Items{
			public int type;
		}
		
		public static class Items_Type_600 extends Items {
			public String dalnenoAdPid;
			public String fetchUrl;
		}
		
		public static class Items_Type_1900 extends Items {
			public String fetchUrl;
		}

		public static class Items_Type_1130 extends Items {
			public String title;
			public String subtitle;
			public ArrayList<Tools> tools;
			public Info info;
			public More more;
			
			public static class Info {
				public String text;
				public String image;
				public String act;
			}
			
			public static class More {
				public String act;
				public String click_report;
				public String title;
			}
			
			public static class Tools {
				public String title;
				public String icon;
				public String act;
				public String click_report;
			}
		}

		/**
		 * Extends Response.Items by full name because its own nested Items class shadows the outer
		 * one; here items is a single object, not a list.
		 */
		public static class Items_Type_2200 extends Response.Items {
			
			public Items items;
			
			public static class Items {
				public String title;
				public More more;
				public ArrayList<Groups> groups;
				
				public static class Groups {
					/**
					 * Maps the JSON key items to toolItems, keeping it apart from the enclosing
					 * items names.
					 */
					@SerializedName("items")
					public ArrayList<ToolItems> toolItems;
					
					public static class ToolItems {
						public String title;
						public String icon;
						public String act;
						public Stat stat;
						public static class Stat {
							public String label;
						}
					}
				}
				
				public static class More {
					public String act;
				}
			}
			
		}
		
		/**
		 * Raw List, so Gson fills it with untyped JSON values that the request re-serializes and
		 * parses one element at a time.
		 */
		protected List items;
		
		/**
		 * Transient, so Gson neither reads nor writes it; only the request's loadResponse adds to
		 * it.
		 */
		public transient ArrayList<Items> itemsList = new ArrayList<Items>();
	
		public static class Items_Type_9101 extends Response.Items {

			public transient ArrayList<Items> itemsList = new ArrayList<Items>();

			protected List items;
			
			public static class Items {
				public int type;
			}
			
			public static class Items_Type_2000 extends Items {
				public String bg;
			}
		}
		
	}
}
