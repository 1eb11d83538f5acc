/*
 * Models the home page response as a list of typed cards. Result.items receives the raw JSON
 * array, and CityWeatherPageRequest.loadResponse converts each element into one of the Items_Type_
 * subclasses, chosen by the shared type field, then stores it in itemsList. Every card subclass
 * extends Items, so any card in itemsList exposes type, cityName and cityCode, and a cast by type
 * reaches the rest.
 */
package com.ralrazo.request.CityWeatherPageRequest;

import com.ralrazo.request.RequestResult;

import java.util.ArrayList;
import java.util.List;

public class CityWeatherPageResult extends RequestResult {

    public Response response;

    public static class Response {
        public Result result;

        public static class Result {
            /**
             * A raw List, so the mapper accepts any card shape. Its elements are generic maps
             * rather than Items, which is why loadResponse parses them again.
             */
            protected List items;
            /**
             * transient makes Gson skip this field, so the JSON never fills it directly. The
             * initializer gives it an empty list that loadResponse appends to.
             */
            public transient ArrayList<Items> itemsList = new ArrayList<>();

            /**
             * Serves both as the common base of every card and as the probe class loadResponse
             * uses to read type alone before choosing a subclass.
             */
            public static class Items {
                /**
                 * loadResponse handles 111, 120, 130, 200, 300, 600, 701 and 702; a card with any
                 * other value is left out of itemsList.
                 */
                public int type;
                public String cityName;
                public String cityCode;
            }

            /**
             * Parsed for type 111. It carries flat today and tomorrow fields plus nested rainfall,
             * aqi, ad and warning blocks.
             */
            public static class Items_Type_111 extends Items {
                public Rainfall rainfall;
                public Aqi aqi;
                public AdHorn adHorn;
                public AdIcon adIcon;
                public boolean isNight;
                public String temperature;
                public String bgImg;
                public String todayAct;
                public String feelsLike;
                public String tomorrowAct;
                public String today;
                public String tomorrow;
                public int todayCode;
                public String pubTime;
                public String publish;
                public String publisher;
                public ArrayList<Warning> warning;

                public static class Warning {
                    public String title;
                    public String icon;
                    public String iconLarge;
                    public String color;
                    public String pubtime;
                    public String defend;
                    public String content;
                }

                public static class AdHorn {
                    public String dalnenoAdPid;
                }

                public static class AdIcon {
                    public String dalnenoAdPid;
                }

                public static class Aqi {
                    public String icon;
                    public String text;
                }

                /**
                 * precipitation and levels are lists of Float; Items_Type_120 repeats the same
                 * pair at its top level.
                 */
                public static class Rainfall {
                    public String description;
                    public ArrayList<Float> precipitation;
                    public ArrayList<Float> levels;
                }
            }

            public static class Items_Type_120 extends Items {
                public String right;
                public String title;
                public String description;
                public ArrayList<Float> precipitation;
                public ArrayList<Float> levels;
            }

            public static class Items_Type_130 extends Items {
                public String title;
                public String description;
                public boolean isDetail;
                /**
                 * Items here means the nested class just below, not the base card class, because
                 * the member class shadows the outer name inside this body. The extends clause
                 * above still refers to the base.
                 */
                public ArrayList<Items> items;

                public static class Items {
                    public String date;
                    public String title;
                    public int aqi;
                    public String dateName;
                    public String color;
                }
            }

            /**
             * Parsed for type 200; its entries sit one level down, in future.items.
             */
            public static class Items_Type_200 extends Items {
                public Future future;

                public static class Future {
                    public ArrayList<Items> items;

                    public static class Items {
                        public String dateStr;
                        public String act;
                        public String dateName;
                        public Climate climate;
                        public NightClimate nightClimate;
                        public Winds winds;
                        public Temp temp;

                        public static class Winds {
                            public String direction;
                            public String grade;
                        }

                        public static class Climate {
                            public int id;
                            public String name;
                            public String shortName;
                        }

                        /**
                         * Differs from Climate only by the extra extend string.
                         */
                        public static class NightClimate {
                            public int id;
                            public String name;
                            public String extend;
                            public String shortName;
                        }

                        public static class Temp {
                            public int low;
                            public int height;
                        }
                    }
                }

            }

            /**
             * Parsed for type 300. Its nested Items has its own type field, which is unrelated to
             * the card type inherited from the base class and plays no part in the dispatch in
             * loadResponse.
             */
            public static class Items_Type_300 extends Items {
                public String title;
                public String right;
                /**
                 * gmt is an int, so a non-numeric JSON value fails the parse of the whole card.
                 */
                public int gmt;
                public String condition;
                public Sun sun;
                public ArrayList<Items> items;
                public Temp temp;

                public static class Items {
                    public int type;
                    public String name;
                    public String time;
                    public int temp;
                    public String datetime;
                    public int climate;
                    public int dayType;
                }

                public static class Sun {
                    public String sunrise;
                    public String sunset;
                }

                public static class Temp {
                    public int low;
                    public int height;
                }
            }

            /**
             * Parsed for type 600; beyond the base fields it holds only dalnenoAdPid.
             */
            public static class Items_Type_600 extends Items {
                public String dalnenoAdPid;
            }

            /**
             * Parsed for type 701. Each adsList entry pairs a fetchUrl with an int adIndex.
             */
            public static class Items_Type_701 extends Items {
                public String fetchUrl;
                public String newsAppId;
                public String souhuApi;
                public ArrayList<BaiduNewsTab> baiduNewsTab;
                public ArrayList<AdsList> adsList;
                public String videoUrl;

                public static class AdsList {
                    public String fetchUrl;
                    public int adIndex;
                }

                public static class BaiduNewsTab {
                    public String title;
                    public int channelId;
                }
            }

            /**
             * Parsed for type 702. adReqCount and dalnenoAdPid appear both on the card and on each
             * NewsTab, so a tab value and the card value are read separately and can differ.
             */
            public static class Items_Type_702 extends Items {
                public ArrayList<NewsTab> newsTab;
                public String dalnenoAdPid;
                public int adReqCount;

                public static class NewsTab {
                    public String title;
                    public String souhuApi;
                    public String fetchUrl;
                    public int adReqCount;
                    public String dalnenoAdPid;
                    public String videoUrl;
                }
            }
        }
    }

}
