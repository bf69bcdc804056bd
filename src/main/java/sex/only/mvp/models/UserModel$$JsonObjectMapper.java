/*
 * Converts UserModel to and from a JSON object for LoganSquare. Scalar keys are carried as
 * strings, while the details, iaps, location, settings and pictures keys are nested objects handed
 * to the mappers of their own model classes. parse positions the parser and walks one object's
 * keys, calling parseField for each value and then skipping whatever it left unread. serialize
 * writes each non-null field back under the same key. Several JSON keys differ from the Java
 * property names, for example sexori for lookingFor and unseenFeed for unreadSpy, so both methods
 * and the @JsonField annotations on UserModel must agree.
 */
package sex.only.mvp.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserModel$$JsonObjectMapper extends JsonMapper<UserModel> {
	/**
	 * The five nested mappers are looked up once, when this class is initialised, and are shared
	 * by every parse and serialize call.
	 */
	private static final JsonMapper<LocationModel> SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(LocationModel.class);
	private static final JsonMapper<InAppModel> SEX_ONLY_MVP_MODELS_INAPPMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(InAppModel.class);
	private static final JsonMapper<UserPictureModel> SEX_ONLY_MVP_MODELS_USERPICTUREMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserPictureModel.class);
	private static final JsonMapper<SettingsModel> SEX_ONLY_MVP_MODELS_SETTINGSMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(SettingsModel.class);
	private static final JsonMapper<DetailsModel> SEX_ONLY_MVP_MODELS_DETAILSMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(DetailsModel.class);

	@Override
	public UserModel parse(JsonParser jsonParser) throws IOException {
		UserModel instance = new UserModel();
		// A fresh parser has no current token, so it is advanced once. When this mapper is called
		// for a nested value, the parser already sits on START_OBJECT and is left there.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null or any other non-object value returns null, not an empty model. For an
		// array, skipChildren moves past its end so the caller's parser stays in step.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each pass starts on a field name, moves to its value and dispatches by key. The order of
		// keys in the input does not matter, and a repeated key overwrites the earlier value
		// through the same setter.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// After a nested mapper returns, the parser is on that object's END_OBJECT and this
			// call does nothing. For an unknown key holding an object or array, it skips the whole
			// value.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(UserModel instance, String fieldName, JsonParser jsonParser) throws IOException {
		// Keys not listed fall through every branch and are ignored. getValueAsString(null) gives
		// the text of any scalar, so a number 1 or a boolean true is stored as "1" or "true". A
		// JSON null, object or array stores null.
		if ("about".equals(fieldName)) {
			instance.setAbout(jsonParser.getValueAsString(null));
		} else if ("birthday".equals(fieldName)) {
			instance.setBirthday(jsonParser.getValueAsString(null));
		} else if ("connections".equals(fieldName)) {
			instance.setConnections(jsonParser.getValueAsString(null));
		} else if ("details".equals(fieldName)) {
			// Delegates the whole value to the mapper looked up for DetailsModel. The iaps,
			// location, settings and pictures keys below work the same way with their own mappers.
			instance.setDetails(SEX_ONLY_MVP_MODELS_DETAILSMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("distance".equals(fieldName)) {
			instance.setDistance(jsonParser.getValueAsString(null));
		} else if ("email".equals(fieldName)) {
			instance.setEmail(jsonParser.getValueAsString(null));
		} else if ("favorites".equals(fieldName)) {
			instance.setFavorites(jsonParser.getValueAsString(null));
		} else if ("gender".equals(fieldName)) {
			instance.setGender(jsonParser.getValueAsString(null));
		} else if ("terms".equals(fieldName)) {
			// The JSON key terms fills hasAcceptedTerms. Likewise online fills isOnline, sexori
			// fills lookingFor, unseenFeed fills unreadSpy and pictures fills userPhotos.
			instance.setHasAcceptedTerms(jsonParser.getValueAsString(null));
		} else if ("iaps".equals(fieldName)) {
			instance.setIaps(SEX_ONLY_MVP_MODELS_INAPPMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("isBlocked".equals(fieldName)) {
			instance.setIsBlocked(jsonParser.getValueAsString(null));
		} else if ("isFavorite".equals(fieldName)) {
			instance.setIsFavorite(jsonParser.getValueAsString(null));
		} else if ("isLiked".equals(fieldName)) {
			instance.setIsLiked(jsonParser.getValueAsString(null));
		} else if ("isNew".equals(fieldName)) {
			instance.setIsNew(jsonParser.getValueAsString(null));
		} else if ("online".equals(fieldName)) {
			instance.setIsOnline(jsonParser.getValueAsString(null));
		} else if ("isSocial".equals(fieldName)) {
			instance.setIsSocial(jsonParser.getValueAsString(null));
		} else if ("likes".equals(fieldName)) {
			instance.setLikes(jsonParser.getValueAsString(null));
		} else if ("location".equals(fieldName)) {
			instance.setLocation(SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("sexori".equals(fieldName)) {
			instance.setLookingFor(jsonParser.getValueAsString(null));
		} else if ("radius".equals(fieldName)) {
			instance.setRadius(jsonParser.getValueAsString(null));
		} else if ("settings".equals(fieldName)) {
			instance.setSettings(SEX_ONLY_MVP_MODELS_SETTINGSMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("thumbnail".equals(fieldName)) {
			instance.setThumbnail(jsonParser.getValueAsString(null));
		} else if ("token".equals(fieldName)) {
			instance.setToken(jsonParser.getValueAsString(null));
		} else if ("unseenConnections".equals(fieldName)) {
			instance.setUnreadConnections(jsonParser.getValueAsString(null));
		} else if ("unseenFeed".equals(fieldName)) {
			instance.setUnreadSpy(jsonParser.getValueAsString(null));
		} else if ("unseenVBmessages".equals(fieldName)) {
			instance.setUnreadVBMessages(jsonParser.getValueAsString(null));
		} else if ("userid".equals(fieldName)) {
			instance.setUserId(jsonParser.getValueAsString(null));
		} else if ("pictures".equals(fieldName)) {
			instance.setUserPhotos(SEX_ONLY_MVP_MODELS_USERPICTUREMODEL__JSONOBJECTMAPPER.parse(jsonParser));
		} else if ("username".equals(fieldName)) {
			instance.setUsername(jsonParser.getValueAsString(null));
		}
	}

	@Override
	public void serialize(UserModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// Passing false lets a caller that has already opened an object write these fields into
		// it. The nested objects below always pass true, because only their field name has been
		// written at that point.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are omitted rather than written as JSON null, so parsing the output leaves
		// them null again. Scalars are always written as strings: a distance parsed from the
		// number 12 is written back as "12".
		if (object.getAbout() != null) {
			jsonGenerator.writeStringField("about", object.getAbout());
		}
		if (object.getBirthday() != null) {
			jsonGenerator.writeStringField("birthday", object.getBirthday());
		}
		if (object.getConnections() != null) {
			jsonGenerator.writeStringField("connections", object.getConnections());
		}
		if (object.getDetails() != null) {
			// The key must be written before the nested mapper writes the object's braces and
			// fields.
			jsonGenerator.writeFieldName("details");
			SEX_ONLY_MVP_MODELS_DETAILSMODEL__JSONOBJECTMAPPER.serialize(object.getDetails(), jsonGenerator, true);
		}
		if (object.getDistance() != null) {
			jsonGenerator.writeStringField("distance", object.getDistance());
		}
		if (object.getEmail() != null) {
			jsonGenerator.writeStringField("email", object.getEmail());
		}
		if (object.getFavorites() != null) {
			jsonGenerator.writeStringField("favorites", object.getFavorites());
		}
		if (object.getGender() != null) {
			jsonGenerator.writeStringField("gender", object.getGender());
		}
		if (object.getHasAcceptedTerms() != null) {
			jsonGenerator.writeStringField("terms", object.getHasAcceptedTerms());
		}
		if (object.getIaps() != null) {
			jsonGenerator.writeFieldName("iaps");
			SEX_ONLY_MVP_MODELS_INAPPMODEL__JSONOBJECTMAPPER.serialize(object.getIaps(), jsonGenerator, true);
		}
		if (object.getIsBlocked() != null) {
			jsonGenerator.writeStringField("isBlocked", object.getIsBlocked());
		}
		if (object.getIsFavorite() != null) {
			jsonGenerator.writeStringField("isFavorite", object.getIsFavorite());
		}
		if (object.getIsLiked() != null) {
			jsonGenerator.writeStringField("isLiked", object.getIsLiked());
		}
		if (object.getIsNew() != null) {
			jsonGenerator.writeStringField("isNew", object.getIsNew());
		}
		if (object.getIsOnline() != null) {
			jsonGenerator.writeStringField("online", object.getIsOnline());
		}
		if (object.getIsSocial() != null) {
			jsonGenerator.writeStringField("isSocial", object.getIsSocial());
		}
		if (object.getLikes() != null) {
			jsonGenerator.writeStringField("likes", object.getLikes());
		}
		if (object.getLocation() != null) {
			jsonGenerator.writeFieldName("location");
			SEX_ONLY_MVP_MODELS_LOCATIONMODEL__JSONOBJECTMAPPER.serialize(object.getLocation(), jsonGenerator, true);
		}
		if (object.getLookingFor() != null) {
			jsonGenerator.writeStringField("sexori", object.getLookingFor());
		}
		if (object.getRadius() != null) {
			jsonGenerator.writeStringField("radius", object.getRadius());
		}
		if (object.getSettings() != null) {
			jsonGenerator.writeFieldName("settings");
			SEX_ONLY_MVP_MODELS_SETTINGSMODEL__JSONOBJECTMAPPER.serialize(object.getSettings(), jsonGenerator, true);
		}
		if (object.getThumbnail() != null) {
			jsonGenerator.writeStringField("thumbnail", object.getThumbnail());
		}
		if (object.getToken() != null) {
			jsonGenerator.writeStringField("token", object.getToken());
		}
		if (object.getUnreadConnections() != null) {
			jsonGenerator.writeStringField("unseenConnections", object.getUnreadConnections());
		}
		if (object.getUnreadSpy() != null) {
			jsonGenerator.writeStringField("unseenFeed", object.getUnreadSpy());
		}
		if (object.getUnreadVBMessages() != null) {
			jsonGenerator.writeStringField("unseenVBmessages", object.getUnreadVBMessages());
		}
		if (object.getUserId() != null) {
			jsonGenerator.writeStringField("userid", object.getUserId());
		}
		if (object.getUserPhotos() != null) {
			jsonGenerator.writeFieldName("pictures");
			SEX_ONLY_MVP_MODELS_USERPICTUREMODEL__JSONOBJECTMAPPER.serialize(object.getUserPhotos(), jsonGenerator, true);
		}
		if (object.getUsername() != null) {
			jsonGenerator.writeStringField("username", object.getUsername());
		}
		// Closes the object only if this call opened it, keeping the braces balanced for the
		// caller.
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
