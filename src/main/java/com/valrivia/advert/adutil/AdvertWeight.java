/*
 * A plain mutable holder pairing one ad id with an integer weight. Both are set at construction,
 * can be changed through setters and are never checked.
 */
package com.valrivia.advert.adutil;

/**
 * 一个广告对应的权值
 */
public class AdvertWeight {
     String real_ad_id ;
     int weight ;

     public AdvertWeight(String real_ad_id,int weight){
          this.real_ad_id = real_ad_id ;
          this.weight = weight ;
     }

     public String getReal_ad_id() {
          return real_ad_id;
     }

     public void setReal_ad_id(String real_ad_id) {
          this.real_ad_id = real_ad_id;
     }

     public int getWeight() {
          return weight;
     }

     public void setWeight(int weight) {
          this.weight = weight;
     }
}
