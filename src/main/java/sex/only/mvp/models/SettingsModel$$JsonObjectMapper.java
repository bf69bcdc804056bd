/*
 * Converts SettingsModel to and from a JSON object for LoganSquare, with all three settings
 * carried as strings. parse walks the keys of one object and hands each value to parseField, which
 * ignores keys it does not know. serialize writes back only the non-null fields, under the same
 * keys as the @JsonField annotations on SettingsModel.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class SettingsModel$$JsonObjectMapper extends JsonMapper<SettingsModel> {
	@Override
	public SettingsModel parse(JsonParser jsonParser) throws IOException {
		SettingsModel instance = new SettingsModel();
		// A fresh parser has no current token yet, so it is advanced once. A parser already on the
		// value, as when a parent mapper calls in, is left where it is.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips the rest of an object or array value that parseField did not read, such as one
			// under an unknown key, so the next nextToken lands on a field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(SettingsModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("messagebadges".equals(fieldName)) {
			instance.setMessageBadges(jsonParser.getValueAsString(null));
		} else if ("notifications".equals(fieldName)) {
			instance.setNotifications(jsonParser.getValueAsString(null));
		} else if ("showmeonmap".equals(fieldName)) {
			instance.setShowMeOnMap(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(SettingsModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getMessageBadges() != null) {
			jsonGenerator.writeStringField("messagebadges", object.getMessageBadges());
		}
		if (object.getNotifications() != null) {
			jsonGenerator.writeStringField("notifications", object.getNotifications());
		}
		if (object.getShowMeOnMap() != null) {
			jsonGenerator.writeStringField("showmeonmap", object.getShowMeOnMap());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
