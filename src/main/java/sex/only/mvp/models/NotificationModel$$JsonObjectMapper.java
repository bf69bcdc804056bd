/*
 * Converts NotificationModel to and from JSON, including three nested kinds: a CallerModel, a
 * MessageModel and lists of PicturesModel and of strings. parse and parseField follow the usual
 * loop of positioning on an object, reading each key and routing its value to a setter. Nested
 * objects are handed to the mappers of their own classes, held in static fields. serialize writes
 * the non-null fields in key order, delegating nested objects to those same mappers. The two list
 * keys keep null and empty apart: a missing or non-array value gives null, while [] gives an empty
 * list.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class NotificationModel$$JsonObjectMapper extends JsonMapper<NotificationModel> {
  /**
   * Looked up once, when this class initializes, and reused for every call; the nested classes
   * must have mappers that LoganSquare can resolve by then.
   */
  private static final JsonMapper<MessageModel> MESSAGE_MODEL_MAPPER = LoganSquare.mapperFor(MessageModel.class);
  private static final JsonMapper<CallerModel> CALLER_MODEL_MAPPER = LoganSquare.mapperFor(CallerModel.class);
  private static final JsonMapper<PicturesModel> PICTURES_MODEL_MAPPER = LoganSquare.mapperFor(PicturesModel.class);

  @Override
  public NotificationModel parse(JsonParser jsonParser) throws IOException {
    NotificationModel instance = new NotificationModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value, including JSON null, is skipped and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves onto the value so nested mappers and list loops start at its first token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // After a nested mapper or list loop the parser is on a closing token, and this call does
      // nothing; it only skips object or array values under unknown keys.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NotificationModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("action".equals(fieldName)) {
      instance.setAction(jsonParser.getValueAsString(null));
    } else  if ("callid".equals(fieldName)) {
      instance.setCallId(jsonParser.getValueAsString(null));
    } else  if ("caller".equals(fieldName)) {
      // The caller mapper reads from the current START_OBJECT up to its matching END_OBJECT; a
      // non-object value gives a null caller.
      instance.setCaller(CALLER_MODEL_MAPPER.parse(jsonParser));
    } else  if ("callerid".equals(fieldName)) {
      instance.setCallerId(jsonParser.getValueAsString(null));
    } else  if ("failed_pictures".equals(fieldName)) {
      // Only an array fills the list; a JSON null or any other value present under this key sets
      // the field to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<String> collection1 = new ArrayList<String>();
        // Each element is read as a string, and a JSON null element adds a null entry, so
        // ["a",null] gives a list of size 2.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          String item1;
          item1 = jsonParser.getValueAsString(null);
          collection1.add(item1);
        }
        instance.setFailedPictures(collection1);
      } else {
        instance.setFailedPictures(null);
      }
    } else  if ("message".equals(fieldName)) {
      instance.setMessage(MESSAGE_MODEL_MAPPER.parse(jsonParser));
    } else  if ("pictures".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PicturesModel> collection1 = new ArrayList<PicturesModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          PicturesModel item1;
          // The nested mapper consumes each object element through its END_OBJECT, so the next
          // nextToken lands on the following element or on END_ARRAY; a null element adds a null
          // entry.
          item1 = PICTURES_MODEL_MAPPER.parse(jsonParser);
          collection1.add(item1);
        }
        instance.setPictures(collection1);
      } else {
        instance.setPictures(null);
      }
    } else  if ("roomid".equals(fieldName)) {
      instance.setRoomId(jsonParser.getValueAsString(null));
    } else  if ("senderid".equals(fieldName)) {
      instance.setSenderId(jsonParser.getValueAsString(null));
    } else  if ("thumb".equals(fieldName)) {
      instance.setThumb(jsonParser.getValueAsString(null));
    } else  if ("timeToLive".equals(fieldName)) {
      // The value is kept as text; no conversion to a number or duration happens here.
      instance.setTimeToLive(jsonParser.getValueAsString(null));
    } else  if ("url".equals(fieldName)) {
      instance.setUrl(jsonParser.getValueAsString(null));
    } else  if ("userid".equals(fieldName)) {
      // The key "userid" maps to setUserID, with a capital D.
      instance.setUserID(jsonParser.getValueAsString(null));
    } else  if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(NotificationModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getAction() != null) {
      jsonGenerator.writeStringField("action", object.getAction());
    }
    if (object.getCallId() != null) {
      jsonGenerator.writeStringField("callid", object.getCallId());
    }
    if (object.getCaller() != null) {
      // The key is written first, then the nested mapper is called with true so it writes its own
      // braces.
      jsonGenerator.writeFieldName("caller");
      CALLER_MODEL_MAPPER.serialize(object.getCaller(), jsonGenerator, true);
    }
    if (object.getCallerId() != null) {
      jsonGenerator.writeStringField("callerid", object.getCallerId());
    }
    List<String> failedPictures = object.getFailedPictures();
    // A null list omits the key, while an empty list writes "failed_pictures":[].
    if (failedPictures != null) {
      jsonGenerator.writeFieldName("failed_pictures");
      jsonGenerator.writeStartArray();
      for (String failedPicture : failedPictures) {
        // Null entries are dropped when writing, so ["a",null] read in and written out becomes
        // ["a"].
        if (failedPicture != null) {
          jsonGenerator.writeString(failedPicture);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getMessage() != null) {
      jsonGenerator.writeFieldName("message");
      MESSAGE_MODEL_MAPPER.serialize(object.getMessage(), jsonGenerator, true);
    }
    List<PicturesModel> pictures = object.getPictures();
    if (pictures != null) {
      jsonGenerator.writeFieldName("pictures");
      jsonGenerator.writeStartArray();
      for (PicturesModel picture : pictures) {
        // As with the strings, null entries in the list are left out of the output array.
        if (picture != null) {
          PICTURES_MODEL_MAPPER.serialize(picture, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.getRoomId() != null) {
      jsonGenerator.writeStringField("roomid", object.getRoomId());
    }
    if (object.getSenderId() != null) {
      jsonGenerator.writeStringField("senderid", object.getSenderId());
    }
    if (object.getThumb() != null) {
      jsonGenerator.writeStringField("thumb", object.getThumb());
    }
    if (object.getTimeToLive() != null) {
      // This key keeps camel case, unlike the lower-case keys around it.
      jsonGenerator.writeStringField("timeToLive", object.getTimeToLive());
    }
    if (object.getUrl() != null) {
      jsonGenerator.writeStringField("url", object.getUrl());
    }
    if (object.getUserID() != null) {
      // The value comes from getUserID and goes out under "userid".
      jsonGenerator.writeStringField("userid", object.getUserID());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
