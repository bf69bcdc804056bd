/*
 * Reads and writes a conversation summary as a flat JSON object whose eight values are all
 * strings: cid, date, online, isread, preview, thumbnail, userid and username. parse hands each
 * field to parseField, which maps the short keys to the model's setters and drops names it doesn't
 * know. serialize writes every set field back under the same key.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings("unsafe,unchecked")
public final class ConversationModel$$JsonObjectMapper extends JsonMapper<ConversationModel> {
  @Override
  public ConversationModel parse(JsonParser jsonParser) throws IOException {
    ConversationModel instance = new ConversationModel();
    // A fresh parser has no current token, so it is moved to the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object is skipped whole and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Passes over any nested object or array value, which parseField has read as null, so the
      // loop resumes at the next name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ConversationModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    // cid fills conversationId; each other key maps to the setter of the same word.
    if ("cid".equals(fieldName)) {
      instance.setConversationId(jsonParser.getValueAsString(null));
    } else if ("date".equals(fieldName)) {
      instance.setDate(jsonParser.getValueAsString(null));
    } else if ("online".equals(fieldName)) {
      // online and isread are kept as strings, so a JSON true arrives as "true" and a 1 as "1".
      instance.setIsOnline(jsonParser.getValueAsString(null));
    } else if ("isread".equals(fieldName)) {
      instance.setIsRead(jsonParser.getValueAsString(null));
    } else if ("preview".equals(fieldName)) {
      instance.setPreview(jsonParser.getValueAsString(null));
    } else if ("thumbnail".equals(fieldName)) {
      instance.setThumbnail(jsonParser.getValueAsString(null));
    } else if ("userid".equals(fieldName)) {
      instance.setUserId(jsonParser.getValueAsString(null));
    } else if ("username".equals(fieldName)) {
      instance.setUsername(jsonParser.getValueAsString(null));
    }
  }

  @Override
  public void serialize(ConversationModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each field is written only when it is non-null, so an instance parsed from a partial object
    // writes back the same set of keys.
    if (object.getConversationId() != null) {
      jsonGenerator.writeStringField("cid", object.getConversationId());
    }
    if (object.getDate() != null) {
      jsonGenerator.writeStringField("date", object.getDate());
    }
    if (object.getIsOnline() != null) {
      jsonGenerator.writeStringField("online", object.getIsOnline());
    }
    if (object.getIsRead() != null) {
      jsonGenerator.writeStringField("isread", object.getIsRead());
    }
    if (object.getPreview() != null) {
      jsonGenerator.writeStringField("preview", object.getPreview());
    }
    if (object.getThumbnail() != null) {
      jsonGenerator.writeStringField("thumbnail", object.getThumbnail());
    }
    if (object.getUserId() != null) {
      jsonGenerator.writeStringField("userid", object.getUserId());
    }
    if (object.getUsername() != null) {
      jsonGenerator.writeStringField("username", object.getUsername());
    }
    // Closes the object only when this call opened it.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
