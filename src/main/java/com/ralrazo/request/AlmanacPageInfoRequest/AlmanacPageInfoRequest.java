/*
 * Fetches almanac page data from a fixed URL and turns the reply into typed items. request and
 * requestBackground hand parameters to BaseRequest, and the JSON body reaches loadResponse. There
 * each raw element is re-serialized with gson, parsed once as Items to read its type, then parsed
 * again as the matching Items_Type_ subclass and appended to response.itemsList. Type 9101 holds
 * sub-items that are dispatched the same way into its own itemsList.
 * AlmanacPageInfoOnResponseListener casts the outcome to AlmanacPageInfoResult.
 */
package com.ralrazo.request.AlmanacPageInfoRequest;

import com.ralrazo.request.BaseRequest;
import com.ralrazo.request.OnResponseListener;
import com.ralrazo.request.RequestResult;

public class AlmanacPageInfoRequest extends BaseRequest {
	public static final String URL = "https://weatherservice.example/api/almanac";
	
	public AlmanacPageInfoRequest() {
		url = URL;
		// Each instance owns this result object, which loadResponse fills and the listener casts
		// back.
		result = new AlmanacPageInfoResult();
		requestMethod = 0;
		urlHasInit = true;
	}
	
	/**
	 * Returns false without calling the base when params.checkParams() fails; otherwise it returns
	 * what the base requestBackground returns.
	 */
	public boolean requestBackground(AlmanacPageInfoRequestParams params, AlmanacPageInfoOnResponseListener responseListener) {
		if (!params.checkParams()) {
			return false;
		}
		
		return super.requestBackground(params, responseListener);
	}
	
	public AlmanacPageInfoResult request(AlmanacPageInfoRequestParams params) {
		return (AlmanacPageInfoResult)super.request(params);
	}
	
	@Override
	public void loadResponse(String jsonData) {
		// The envelope goes onto result first, so itemsList is filled on the object callers
		// already hold. items is a raw List, so its elements carry no type-specific fields yet.
		AlmanacPageInfoResult.Response response = (AlmanacPageInfoResult.Response) fromJson(jsonData, AlmanacPageInfoResult.Response.class);
		((AlmanacPageInfoResult) result).response = response;
		
		// Without an items array, itemsList stays empty.
		if(null==response.items){
			return;
		}
		for (int i=0;i<response.items.size();i++) {
			
			// Each element is written back to JSON text so it can be parsed into a concrete class;
			// the same str serves both the type probe and the typed parse.
			String str = gson.toJson(response.items.get(i));				
			AlmanacPageInfoResult.Response.Items items = (AlmanacPageInfoResult.Response.Items) fromJson(str, AlmanacPageInfoResult.Response.Items.class);
			// Elements that parse to null are skipped, and unlisted types fall to default and are
			// dropped, so itemsList keeps server order minus unknown types. For example, types
			// [600, 42, 9101] yield Items_Type_600 then Items_Type_9101.
			if (items == null) continue;
			
			switch (items.type) {
       		case 600:{
       			AlmanacPageInfoResult.Response.Items_Type_600 item600 = 
       					(AlmanacPageInfoResult.Response.Items_Type_600) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_600.class);
    				response.itemsList.add(item600);
         		break;
       		}
       		case 701:{
       			AlmanacPageInfoResult.Response.Items_Type_701 item701 = 
       					(AlmanacPageInfoResult.Response.Items_Type_701) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_701.class);
    				response.itemsList.add(item701);
    				break;
       		}
       		case 1110:
       		{
       			AlmanacPageInfoResult.Response.Items_Type_1110 item1110 = 
       					(AlmanacPageInfoResult.Response.Items_Type_1110) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_1110.class);
    				response.itemsList.add(item1110);
         		break;
       		}
       		case 1120:
       		{
       			AlmanacPageInfoResult.Response.Items_Type_1120 item1120 = 
       					(AlmanacPageInfoResult.Response.Items_Type_1120) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_1120.class);
    				response.itemsList.add(item1120);
         		break;
       		}
       		case 1130:
       		{
       			AlmanacPageInfoResult.Response.Items_Type_1130 item1130 = 
       					(AlmanacPageInfoResult.Response.Items_Type_1130) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_1130.class);
    				response.itemsList.add(item1130);
    			break;
       		}
       		case 1140:
       		{
       			AlmanacPageInfoResult.Response.Items_Type_1140 item1140 = 
       					(AlmanacPageInfoResult.Response.Items_Type_1140) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_1140.class);
    				response.itemsList.add(item1140);
    				break;
       		}
       		case 1900:
       		{
       			AlmanacPageInfoResult.Response.Items_Type_1900 item1900 = 
       					(AlmanacPageInfoResult.Response.Items_Type_1900) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_1900.class);
    				response.itemsList.add(item1900);
    				break;
       		}
         	case 2200:
         	{
         		AlmanacPageInfoResult.Response.Items_Type_2200 item2200 = 
         				(AlmanacPageInfoResult.Response.Items_Type_2200) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_2200.class);
				response.itemsList.add(item2200);
				break;
         	}
         	case 9101:{
         		// a container item whose own sub-items are parsed by type
         		AlmanacPageInfoResult.Response.Items_Type_9101 item9101 = 
         				(AlmanacPageInfoResult.Response.Items_Type_9101) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_9101.class);	
         		
         		// A 9101 element without its own items leaves the switch here and is never added
         		// to response.itemsList.
         		if(null==item9101.items){
         			break;
         		}
         		for (int j=0;j<item9101.items.size();j++) {
         			
         			str = gson.toJson(item9101.items.get(j));				
         			AlmanacPageInfoResult.Response.Items_Type_9101.Items item = (AlmanacPageInfoResult.Response.Items_Type_9101.Items) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_9101.Items.class);
         			if (item == null) continue;
    	        		switch (item.type) {
    	        		case 2000:{
    	        			AlmanacPageInfoResult.Response.Items_Type_9101.Items_Type_2000 item2000 =
    	        					(AlmanacPageInfoResult.Response.Items_Type_9101.Items_Type_2000) fromJson(str, AlmanacPageInfoResult.Response.Items_Type_9101.Items_Type_2000.class);
    	        			item9101.itemsList.add(item2000);
    	        			break;
    	        		}
    	        		// Unknown sub-item types are skipped; continue acts like break here
    	        		// because nothing follows this switch in the loop.
    	        		default:
    	        			continue;
    	        		}
    	        	}
          		// Added only after its sub-items are parsed, so a 9101 with sub-item types [2000,
          		// 5] carries one Items_Type_2000.
          		response.itemsList.add(item9101);
         		break;
         	}
         	default:
         		break;
        }
       }
	}
	
	/**
	 * 万年历页面信息异步请求监听器
	 */
	public static abstract class AlmanacPageInfoOnResponseListener extends OnResponseListener {
		/**
		 * Both branches cast result, so this listener must only be paired with
		 * AlmanacPageInfoRequest or a ClassCastException follows.
		 */
		@Override
		public <Result extends RequestResult> void  onComplete(boolean success, Result result){
			if (success) {
				onRequestSuccess((AlmanacPageInfoResult)result);
			}else {
				onRequestFail((AlmanacPageInfoResult)result);
			}
		}
		
		public abstract void  onRequestSuccess(AlmanacPageInfoResult result);
		
		public abstract void  onRequestFail(AlmanacPageInfoResult result);
	}
}
