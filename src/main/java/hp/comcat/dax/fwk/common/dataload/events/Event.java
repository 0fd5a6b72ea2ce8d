/*
 * Abstract serializable base for data-load events: each concrete event supplies its own id storage
 * through setEventId/getEventId, and this class holds everything else. That covers the source
 * system, the processing status, the error code, message and Throwable, a comment, audit creators
 * and modifiers with their dates, a rules-processing flag and a row limit. The created timestamp
 * is kept both as a Date and as a string, and the string form can be parsed back into a Date.
 * toString reports the class name, id, source and status.
 */
package hp.comcat.dax.fwk.common.dataload.events;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Event implements Serializable {
   /**
    * Starts false, so a new event counts as not yet processed by rules until a caller sets it.
    */
   private boolean rulesProcessingCompleted = false;
   /**
    * Package-private, so classes in this package can read or assign it directly as well as through
    * the accessors.
    */
   Throwable error;

    public abstract void setEventId(Long eventId);
    public abstract Long getEventId();

   private String evfErrCode;
   private String evfErrMsg;
   private String evfComment;
   private String evfSource;
   private  String evfProcessingStatus;
   private Date evfCreatedDate;
   /**
    * Text form of the creation time, kept separately from evfCreatedDate; only
    * getCreatedDateTimeStamp turns it into a Date.
    */
   private String createdDatetimestamp;
   private String evfCreatedBy;
   private Date evfLastModifiedDate;
   private String lastModifiedDatetimestamp;
   private String evfLastModifiedBy;
    
   /**
    * Package-private row limit; it defaults to 0 when never set.
    */
   int maxRows;

   public Event(Long eventId, String sourceSystem, String status) {
        // setEventId is abstract, so the subclass override runs inside this constructor, before
        // the subclass's own field initializers have run.
        setEventId(eventId);
        setEvfSource(sourceSystem);
        // A null status skips the setter entirely, so an overriding setEvfProcessingStatus is
        // never called with null from here.
        if(status!=null) setEvfProcessingStatus(status);
    }

    public Event() {

    }

    public Throwable getError() {
      return error;
   }

   public void setError(Throwable error) {
      this.error = error;
   }
   public String toString() {
        return getClass().getName() + ": eventId=" + getEventId() + " sourceSystem="
                + getEvfSource() + " status=" + getEvfProcessingStatus();

  }

    public boolean isRulesProcessingCompleted() {
        return rulesProcessingCompleted;
    }

    public void setRulesProcessingCompleted(boolean rulesProcessingCompleted) {
        this.rulesProcessingCompleted = rulesProcessingCompleted;
    }

    public String getEvfErrCode() {
        return evfErrCode;
    }

    public void setEvfErrCode(String evfErrCode) {
        this.evfErrCode = evfErrCode;
    }

    public String getEvfErrMsg() {
        return evfErrMsg;
    }

    public void setEvfErrMsg(String evfErrMsg) {
        this.evfErrMsg = evfErrMsg;
    }

    public String getEvfComment() {
        return evfComment;
    }

    public void setEvfComment(String evfComment) {
        this.evfComment = evfComment;
    }

    public String getEvfSource() {
        return evfSource;
    }

    public void setEvfSource(String evfSource) {
        this.evfSource = evfSource;
    }

    public Date getEvfCreatedDate() {
        return evfCreatedDate;
    }

    public void setEvfCreatedDate(Date evfCreatedDate) {
        this.evfCreatedDate = evfCreatedDate;
    }

    public String getEvfCreatedBy() {
        return evfCreatedBy;
    }

    public void setEvfCreatedBy(String evfCreatedBy) {
        this.evfCreatedBy = evfCreatedBy;
    }

    public Date getEvfLastModifiedDate() {
        return evfLastModifiedDate;
    }

    public void setEvfLastModifiedDate(Date evfLastModifiedDate) {
        this.evfLastModifiedDate = evfLastModifiedDate;
    }

     public String getLastModifiedDatetimestamp() {
         return lastModifiedDatetimestamp;
     }


     public void setLastModifiedDatetimestamp(String lastModifiedDatetimestamp) {
         this.lastModifiedDatetimestamp = lastModifiedDatetimestamp;
     }

     public String getEvfLastModifiedBy() {
          return evfLastModifiedBy;
      }

      public void setEvfLastModifiedBy(String evfLastModifiedBy) {
          this.evfLastModifiedBy = evfLastModifiedBy;
      }

   public int getMaxRows() {
      return maxRows;
   }

   public void setMaxRows(int maxRows) {
      this.maxRows = maxRows;
   }

       public String getCreatedDatetimestamp() {
           return createdDatetimestamp;
       }

       /**
        * Parses the string with the pattern M/dd/yyyy h:m:s. If parsing throws for any reason,
        * including an unset string, the stack trace is printed and the Date created just before
        * the try is returned. That Date holds the current time.
        */
       public Date getCreatedDateTimeStamp() {
    	   DateFormat df = new SimpleDateFormat("M/dd/yyyy h:m:s");
           Date dateTime = new Date();
           try {
               dateTime = df.parse(createdDatetimestamp);
           } catch (Exception ex) {
               ex.printStackTrace();
           }
           return dateTime;
       }

       public void setCreatedDatetimestamp(String createdDatetimestamp) {
           this.createdDatetimestamp = createdDatetimestamp;
       }

    public String getEvfProcessingStatus() {
        return evfProcessingStatus;
    }

    public void setEvfProcessingStatus(String evfProcessingStatus) {
        this.evfProcessingStatus = evfProcessingStatus;
    }
}
