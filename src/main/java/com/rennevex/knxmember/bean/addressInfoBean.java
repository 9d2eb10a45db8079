/*
 * Keeps only the parts of a reverse-geocoding result that the app reads: the formatted address,
 * the sematic_description text and, one level deeper, the city. Callers go from result to
 * addressComponent to city, and nothing here defaults any of these levels.
 */
package com.rennevex.knxmember.bean;

// map reverse-geocoder reply (renderReverse JSONP, unwrapped), OrderCPCACtivity address, NewSeekHelpActivity city
public class addressInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String formatted_address;
        private String sematic_description;
        private AddressComponentBean addressComponent;

        public String getFormatted_address() {
            return formatted_address;
        }

        public String getSematic_description() {
            return sematic_description;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        public static class AddressComponentBean {
            private String city;

            public String getCity() {
                return city;
            }
        }
    }
}
