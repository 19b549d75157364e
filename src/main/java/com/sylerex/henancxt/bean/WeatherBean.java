/*
 * Mirrors a weather reply as nested non-static inner classes: current conditions, air quality,
 * daily and hourly forecasts, location with update time, and eight life-index suggestions. Every
 * leaf value is a String, so temperatures, wind and pollutant figures must be parsed before
 * arithmetic. Because the inner classes are not static, code that builds one by hand needs an
 * outer instance, as in weather.new WeatherNowBean().
 */
package com.sylerex.henancxt.bean;

import java.util.ArrayList;

public class WeatherBean {
    public WeatherNowBean now;
    public AqiBean aqi;
    public ArrayList<WeatherForecastBean> daily_forecast;
    public ArrayList<HourlyForecastBean> hourly_forecast;
    public BasicBean basic;
    public WeatherSuggestionBean suggestion;

    /**
     * Prints only now, suggestion and daily_forecast; suggestion and the forecast items lack a
     * toString override, so they appear as class name and hash, while now prints just its cond.
     */
    @Override
    public String toString() {
        return "WeatherBean{" +
                "now=" + now +
                ", suggestion=" + suggestion +
                ", daily_forecast=" + daily_forecast +
                '}';
    }

    /**
     * Current conditions: a cond code and text, temperature, wind and visibility.
     */
    public class WeatherNowBean {
        public CondBean cond;
        public String tmp;
        public WindBean wind;
        public String vis;

        @Override
        public String toString() {
            return "WeatherNowBean{" +
                    "cond=" + cond +
                    '}';
        }

        public class WindBean {
            public String deg;
            public String dir;
            /**
             * sc is text because the samples hold both a range such as 3-4 and a word.
             */
            public String sc;
            public String spd;
        }

        public class CondBean {
            /**
             * txt : 多云
             * code : 101
             */

            public String txt;
            public String code;

            @Override
            public String toString() {
                return "CondBean{" +
                        "txt='" + txt + '\'' +
                        ", code='" + code + '\'' +
                        '}';
            }
        }
    }

    /**
     * Hourly items keep only date, cond and tmp; the sample's hum, pop, pres and wind have no
     * fields.
     */
    public class HourlyForecastBean {
        /**
         * date : 2018-03-29 10:00
         * cond : {"txt":"晴","code":"100"}
         * hum : 95
         * pop : 25
         * pres : 964
         * tmp : 21
         * wind : {"deg":"114","dir":"北风","sc":"3-4","spd":"10"}
         */

        public String date;
        public condBean cond;
        public String tmp;

        /**
         * condBean has the same txt and code shape as CondBean but is a separate class, so values
         * cannot be assigned across them.
         */
        public class condBean {
            /**
             * txt : 晴
             * code : 100
             */

            public String txt;
            public String code;

        }
    }

    /**
     * Daily items keep only date, pcpn and the max and min temperature; the sample's cond, wind
     * and other keys are not mapped.
     */
    public class WeatherForecastBean {
        /**
         * vis : 10
         * date : 2018-03-05
         * cond : {"txt_n":"多云","code_d":"101","txt_d":"多云","code_n":"100"}
         * mr : 02:14
         * pop : 0
         * ss : 18:13
         * hum : 82
         * pres : 1015
         * wind : {"dir":"东北风","sc":"微风","spd":"14"}
         * pcpn : 0.0
         * uv : 1
         * tmp : {"max":"20","min":"12"}
         * ms : 12:01
         */

        public String date;
        /**
         * pcpn is a decimal string such as 0.0.
         */
        public String pcpn;
        public TmpBean tmp;

        /**
         * max and min are strings, so 20 and 12 compare as text unless parsed; as text "9" sorts
         * above "12".
         */
        public class TmpBean {
            /**
             * max : 20
             * min : 12
             */

            public String max;
            public String min;
        }
    }

    /**
     * Eight categories, each its own class with the same pair of a short brf and a longer txt;
     * adding a category needs a new class and a new field.
     */
    public class WeatherSuggestionBean {
        /**
         * comf : {"brf":"较舒适","txt":"白天虽然高云较多，但会感到有些热，湿度稍大，风稍强，但大部分人仍会有舒适、惬意的感觉。"}
         * flu : {"brf":"少发","txt":"各项气象条件适宜，无明显降温过程，发生感冒机率较低。"}
         * drsg : {"brf":"舒适","txt":"建议着薄外套或牛仔裤等服装。"}
         * trav : {"brf":"适宜","txt":"天气较好，气温较高，会感觉有些闷热。建议尽量选择有空调的室内或有太阳光的地方切莫在树荫下或建筑物背阴处久留，以免着凉。"}
         * uv : {"brf":"最弱","txt":"辐射弱，涂擦SPF12-15、PA+护肤品。"}
         * cw : {"brf":"较适宜","txt":"较适宜洗车，未来一天无雨，风力较小。"}
         * sport : {"brf":"适宜","txt":"天气较好，无雨水，户外运动请注意防晒。推荐您进行室内运动。"}
         * air : {"brf":"优","txt":"气象条件非常有利于空气污染物稀释、扩散和清除。"}
         */

        public ComfBean comf;
        public FluBean flu;
        public DrsgBean drsg;
        public TravBean trav;
        public UvBean uv;
        public CwBean cw;
        public SportBean sport;
        public AirBean air;

        public class UvBean {
            /**
             * brf : 最弱
             * txt : 辐射弱，涂擦SPF12-15、PA+护肤品。
             */

            public String brf;
            public String txt;
        }

        public class TravBean {
            /**
             * brf : 适宜
             * txt : 天气较好，气温较高，会感觉有些闷热。建议尽量选择有空调的室内或有太阳光的地方切莫在树荫下或建筑物背阴处久留，以免着凉。
             */

            public String brf;
            public String txt;
        }

        public class SportBean {
            /**
             * brf : 适宜
             * txt : 天气较好，无雨水，户外运动请注意防晒。推荐您进行室内运动。
             */

            public String brf;
            public String txt;
        }

        public class FluBean {
            /**
             * brf : 少发
             * txt : 各项气象条件适宜，无明显降温过程，发生感冒机率较低。
             */

            public String brf;
            public String txt;
        }

        public class DrsgBean {
            /**
             * brf : 舒适
             * txt : 建议着薄外套或牛仔裤等服装。
             */

            public String brf;
            public String txt;
        }

        public class CwBean {
            /**
             * brf : 较适宜
             * txt : 较适宜洗车，未来一天无雨，风力较小。
             */

            public String brf;
            public String txt;
        }

        public class ComfBean {
            /**
             * brf : 较舒适
             * txt : 白天虽然高云较多，但会感到有些热，湿度稍大，风稍强，但大部分人仍会有舒适、惬意的感觉。
             */

            public String brf;
            public String txt;
        }

        public class AirBean {
            /**
             * brf : 优
             * txt : 气象条件非常有利于空气污染物稀释、扩散和清除。
             */

            public String brf;
            public String txt;
        }
    }

    /**
     * Location keeps only city and the update time out of the sample keys.
     */
    public class BasicBean {
        /**
         * city : 郑州
         * cnty : 中国
         * id : CN101180101
         * lat : 34.725209
         * lon : 113.625328
         * type : 1
         * prov : 河南
         */


        /**
         * cloud : 263
         * utc : 2018-03-07 15:00
         * loc : 2018-03-07 23:00
         */

        public String city;
        public UpdateBean update;

        /**
         * Only loc is kept, shown in the sample as a local time string.
         */
        public class UpdateBean {
            public String loc;
        }
    }

    /**
     * Air quality readings sit one level down, under city.
     */
    public class AqiBean {
        /**
         * city : {"mpub":"6","aqi":"111","qlty":"轻度污染","o3":"104","co":"1.1","pm10":"111","no2":"65","so2":"22","pub_time":"2018-03-08 15:00","pm25":"57"}
         */

        public CityBean city;

        /**
         * Eight readings are kept; the sample's mpub and pub_time have no fields.
         */
        public class CityBean {
            /**
             * mpub : 6
             * aqi : 111
             * qlty : 轻度污染
             * o3 : 104
             * co : 1.1
             * pm10 : 111
             * no2 : 65
             * so2 : 22
             * pub_time : 2018-03-08 15:00
             * pm25 : 57
             */

            public String aqi;
            public String qlty;
            public String o3;
            public String co;
            public String pm10;
            public String no2;
            public String so2;
            public String pm25;
        }
    }
}
