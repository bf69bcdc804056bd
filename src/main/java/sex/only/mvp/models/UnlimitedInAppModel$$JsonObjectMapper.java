/*
 * Converts UnlimitedInAppModel to and from a JSON object for LoganSquare, mapping the keys "count"
 * and "expires" to string fields. parse steps through one object's keys and lets parseField fill
 * the fields that match. serialize writes only the non-null fields, and its writeStartAndEnd flag
 * decides whether the braces are written here or by a caller that embeds the object.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UnlimitedInAppModel$$JsonObjectMapper extends JsonMapper<UnlimitedInAppModel> {
	@Override
	public UnlimitedInAppModel parse(JsonParser jsonParser) throws IOException {
		UnlimitedInAppModel instance = new UnlimitedInAppModel();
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
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(UnlimitedInAppModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("count".equals(fieldName)) {
			// getValueAsString turns a number into its text, so {"count": 3} and {"count": "3"}
			// both store "3". A JSON null, object or array stores null.
			instance.setCount(jsonParser.getValueAsString(null));
		} else if ("expires".equals(fieldName)) {
			instance.setExpires(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(UnlimitedInAppModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.getCount() != null) {
			jsonGenerator.writeStringField("count", object.getCount());
		}
		if (object.getExpires() != null) {
			jsonGenerator.writeStringField("expires", object.getExpires());
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
