/*
 * Base response with a message and status code. ret starts at -1, so an unset response fails
 * succeed().
 */
package com.cn21.android.news.model;

import java.io.Serializable;

public class BaseEntity implements Serializable{
    
    public String msg;
    public int ret = -1;
  
    public boolean succeed(){
      return ret == 0;
    }
}
