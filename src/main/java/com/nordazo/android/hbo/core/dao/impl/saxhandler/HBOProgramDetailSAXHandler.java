/*
 * Fills a caller-supplied HBOProgram from a SAX-parsed detail document, choosing between
 * program-level and season-level elements and among three languages. The caller sets the target
 * program and the language code first, then hands the handler to a parser. startElement raises one
 * boolean per recognised element, and store later receives that element's whole text, passes it to
 * a setter and lowers the flag. The CategoryType element decides which of the two element groups
 * is read. The language code picks which localized variant reaches the title, synopsis, genre,
 * cast, country, overlay and rating fields.
 */
package com.nordazo.android.hbo.core.dao.impl.saxhandler;

import com.nordazo.android.hbo.core.domain.HBOProgram;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fills one HBOProgram from a detail document, keeping only the text in the language given by
 * setLenguaje. startElement raises a flag for a known element, and store() consumes that flag and
 * writes the element's whole text into the matching field.
 */
public class HBOProgramDetailSAXHandler  extends WholeTextSAXHandler {
	

	/**
	 * Becomes true only when a CategoryType element's text is exactly Program; nothing assigns
	 * false afterwards, so it holds for the rest of this handler's life, including later documents
	 * parsed with the same instance. While false, store reads the season group.
	 */
	boolean isProgram = false;
	
	
	/**
	 * Raised for a CategoryType element and lowered by the very next store call, whatever its
	 * text.
	 */
	boolean CategoryType = false;
	
	/**
	 * Program-level text flags, one per language and field. Only a Spanish twitter element is
	 * recognised, and its text is written whatever the language.
	 */
	boolean ProgramSpanishGuideTitleProgram = false;
	boolean ProgramSpanishLongSynopsisProgram = false;
	boolean ProgramSpanishGenreProgram = false;
	boolean ProgramSpanishCountryofOriginProgram = false;
	boolean ProgramSpanishCastandCrewProgram = false;
	boolean ProgramSpanishProductInfoOverlayProgram = false;
	boolean ProgramSpanishScreenTwitterValueProgram = false;
	
	boolean ProgramPortugueseGuideTitleProgram = false;
	boolean ProgramPortugueseLongSynopsisProgram = false;
	boolean ProgramPortugueseGenreProgram = false;
	boolean ProgramPortugueseCastandCrewProgram = false;
	boolean ProgramPortugueseCountryofOriginProgram = false;
	boolean ProgramPortugueseProductInfoOverlayProgram = false;
	
	boolean ProgramEnglishGuideTitleProgram = false;
	boolean ProgramEnglishLongSynopsisProgram = false;
	boolean ProgramEnglishGenreProgram = false;
	boolean ProgramEnglishCountryofOriginProgram = false;
	boolean ProgramEnglishCastandCrewProgram = false;
	boolean ProgramEnglishProductInfoOverlayProgram = false;
	boolean ProgramEnglishScreenTwitterValueProgram = false;	
	
	/**
	 * Season-level counterparts, read only while isProgram is false.
	 */
	boolean SeasonSpanishProductInfoOverlaySeason = false;
	boolean SeasonSpanishLongSynopsisSeason = false;
	boolean SeasonSpanishCountryofOriginSeason = false;
	boolean SeasonSpanishGenreSeason = false;
	boolean SeasonSpanishGuideTitleSeason = false;
	boolean SeasonSpanishCastandCrewSeason = false;
	boolean SeasonSpanishScreenTwitterValueSeason = false;
	
	
	boolean SeasonPortugueseProductInfoOverlaySeason = false;
	boolean SeasonPortugueseLongSynopsisSeason = false;
	boolean SeasonPortugueseCountryofOriginSeason = false;
	boolean SeasonPortugueseGenreSeason = false;
	boolean SeasonPortugueseGuideTitleSeason = false;
	boolean SeasonPortugueseCastandCrewSeason = false;
	
	boolean SeasonEnglishProductInfoOverlaySeason = false;
	boolean SeasonEnglishLongSynopsisSeason = false;
	boolean SeasonEnglishCountryofOriginSeason = false;
	boolean SeasonEnglishGenreSeason = false;
	boolean SeasonEnglishGuideTitleSeason = false;
	boolean SeasonEnglishCastandCrewSeason = false;
	
	/**
	 * Language-neutral show data for programs; the two rating flags are the exception, feeding the
	 * censure field only for Spanish (OLE) or Portuguese (Brazil).
	 */
	boolean ProgramShowProductionYearProgram = false;
	boolean ProgramShowApproxLengthProgram = false;
	boolean ProgramShowNumberofEpisodesProgram = false;
	boolean ProgramShowRatingOLEProgram = false;
	boolean ProgramShowRatingBrazilProgram = false;
	
	
	/**
	 * Season counterparts of the show data, with the same language rule for the two ratings;
	 * English never receives a rating.
	 */
	boolean SeasonShowProductionYearSeason = false;
	boolean SeasonShowApproxLengthSeason = false;
	boolean SeasonShowNumberofEpisodesSeason = false;
	boolean SeasonShowRatingOLESeason = false;
	boolean SeasonShowRatingBrazilSeason = false;	
	
	

	/**
	 * Target object owned by the caller and written in place; when null, every flag is still
	 * consumed but nothing is written.
	 */
	private HBOProgram hBOProgram;
	
	// Language code: 0 = Portuguese, 1 = Spanish, 2 = English
	private Integer lenguaje;


	/**
	 * Only raises flags; it never writes a field. Names are matched against qName without regard
	 * to case, and unknown elements are ignored.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Passed on before any flag is raised; the checks below are independent ifs, so each
		// raises at most its own flag and none lowers a flag.
		super.startElement(uri, localName, qName, attributes);
		
		// Names are compared whole against qName, so an element carrying a namespace prefix
		// matches none of these checks.
		if (qName.equalsIgnoreCase("CategoryType"))
			CategoryType = true;
		
		if (qName.equalsIgnoreCase("ProgramSpanishGuideTitle-Program"))
			ProgramSpanishGuideTitleProgram = true;

		if (qName.equalsIgnoreCase("ProgramPortugueseGuideTitle-Program"))
			ProgramPortugueseGuideTitleProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishGuideTitle-Program"))
			ProgramEnglishGuideTitleProgram = true;
		

		if (qName.equalsIgnoreCase("ProgramSpanishLongSynopsis-Program"))
			ProgramSpanishLongSynopsisProgram = true;

		if (qName.equalsIgnoreCase("ProgramPortugueseLongSynopsis-Program"))
			ProgramPortugueseLongSynopsisProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishLongSynopsis-Program"))
			ProgramEnglishLongSynopsisProgram = true;
		
		
		if (qName.equalsIgnoreCase("ProgramSpanishGenre-Program"))
			ProgramSpanishGenreProgram = true;

		if (qName.equalsIgnoreCase("ProgramPortugueseGenre-Program"))
			ProgramPortugueseGenreProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishGenre-Program"))
			ProgramEnglishGenreProgram = true;
		
		
		if (qName.equalsIgnoreCase("ProgramSpanishCastandCrew-Program"))
			ProgramSpanishCastandCrewProgram = true;

		if (qName.equalsIgnoreCase("ProgramPortugueseCastandCrew-Program"))
			ProgramPortugueseCastandCrewProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishCastandCrew-Program"))
			ProgramEnglishCastandCrewProgram = true;
		
		
		if (qName.equalsIgnoreCase("ProgramSpanishCountryofOrigin-Program"))
			ProgramSpanishCountryofOriginProgram = true;

		if (qName.equalsIgnoreCase("ProgramPortugueseCountryofOrigin-Program"))
			ProgramPortugueseCountryofOriginProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishCountryofOrigin-Program"))
			ProgramEnglishCountryofOriginProgram = true;
		

		if (qName.equalsIgnoreCase("ProgramSpanishProductInfoOverlay-Program"))
			ProgramSpanishProductInfoOverlayProgram = true;

		if (qName
				.equalsIgnoreCase("ProgramPortugueseProductInfoOverlay-Program"))
			ProgramPortugueseProductInfoOverlayProgram = true;

		if (qName.equalsIgnoreCase("ProgramEnglishProductInfoOverlay-Program"))
			ProgramEnglishProductInfoOverlayProgram = true;
		
		if (qName.equalsIgnoreCase("ProgramSpanishScreenTwitterValue-Program"))
			ProgramSpanishScreenTwitterValueProgram = true;
		
		
		if (qName.equalsIgnoreCase("SeasonSpanishProductInfoOverlay-Season"))
			SeasonSpanishProductInfoOverlaySeason = true;

		if (qName.equalsIgnoreCase("SeasonSpanishLongSynopsis-Season"))
			SeasonSpanishLongSynopsisSeason = true;

		if (qName.equalsIgnoreCase("SeasonSpanishCountryofOrigin-Season"))
			SeasonSpanishCountryofOriginSeason = true;

		if (qName.equalsIgnoreCase("SeasonSpanishGenre-Season"))
			SeasonSpanishGenreSeason = true;

		if (qName.equalsIgnoreCase("SeasonSpanishGuideTitle-Season"))
			SeasonSpanishGuideTitleSeason = true;
		
		if (qName.equalsIgnoreCase("SeasonSpanishScreenTwitterValue-Season"))
			SeasonSpanishScreenTwitterValueSeason = true;

		if (qName.equalsIgnoreCase("SeasonSpanishCastandCrew-Season"))
			SeasonSpanishCastandCrewSeason = true;
		
		
		if (qName
				.equalsIgnoreCase("SeasonPortugueseCastandCrew-Season"))
			SeasonPortugueseCastandCrewSeason = true;
		
		if (qName
				.equalsIgnoreCase("SeasonEnglishCastandCrew-Season"))
			SeasonEnglishCastandCrewSeason = true;
		
		
		
		if (qName
				.equalsIgnoreCase("SeasonPortugueseProductInfoOverlay-Season"))
			SeasonPortugueseProductInfoOverlaySeason = true;

		if (qName.equalsIgnoreCase("SeasonPortugueseLongSynopsis-Season"))
			SeasonPortugueseLongSynopsisSeason = true;

		if (qName.equalsIgnoreCase("SeasonPortugueseCountryofOrigin-Season"))
			SeasonPortugueseCountryofOriginSeason = true;

		if (qName.equalsIgnoreCase("SeasonPortugueseGenre-Season"))
			SeasonPortugueseGenreSeason = true;

		if (qName.equalsIgnoreCase("SeasonPortugueseGuideTitle-Season"))
			SeasonPortugueseGuideTitleSeason = true;
		

		if (qName
				.equalsIgnoreCase("SeasonEnglishProductInfoOverlay-Season"))
			SeasonEnglishProductInfoOverlaySeason = true;

		if (qName.equalsIgnoreCase("SeasonEnglishLongSynopsis-Season"))
			SeasonEnglishLongSynopsisSeason = true;

		if (qName.equalsIgnoreCase("SeasonEnglishCountryofOrigin-Season"))
			SeasonEnglishCountryofOriginSeason = true;

		if (qName.equalsIgnoreCase("SeasonEnglishGenre-Season"))
			SeasonEnglishGenreSeason = true;

		if (qName.equalsIgnoreCase("SeasonEnglishGuideTitle-Season"))
			SeasonEnglishGuideTitleSeason = true;
		
		
		if (qName.equalsIgnoreCase("ProgramShowProductionYear-Program"))
			ProgramShowProductionYearProgram = true;

		// The dot is part of the element name and must appear literally, here and in the season
		// check below.
		if (qName.equalsIgnoreCase("ProgramShowApprox.Length-Program"))
			ProgramShowApproxLengthProgram = true;

		if (qName.equalsIgnoreCase("ProgramShowNumberofEpisodes-Program"))
			ProgramShowNumberofEpisodesProgram = true;

		if (qName
				.equalsIgnoreCase("ProgramShowRatingOLE-Program"))
			ProgramShowRatingOLEProgram = true;

		if (qName.equalsIgnoreCase("ProgramShowRatingBrazil-Program"))
			ProgramShowRatingBrazilProgram = true;
		
		
		
		

		if (qName.equalsIgnoreCase("SeasonShowProductionYear-Season"))
			SeasonShowProductionYearSeason = true;

		if (qName.equalsIgnoreCase("SeasonShowApprox.Length-Season"))
			SeasonShowApproxLengthSeason = true;

		if (qName.equalsIgnoreCase("SeasonShowNumberofEpisodes-Season"))
			SeasonShowNumberofEpisodesSeason = true;


		if (qName.equalsIgnoreCase("SeasonShowRatingOLE-Season"))
			SeasonShowRatingOLESeason = true;
		
		if (qName.equalsIgnoreCase("SeasonShowRatingBrazil-Season"))
			SeasonShowRatingBrazilSeason = true;
	}
	
	

	/**
	 * Called at each element's end, so an empty element consumes its own flag. Language-gated
	 * fields use 0 for Portuguese, 1 for Spanish and 2 for English; other fields are written in any
	 * language.
	 */
	@Override
	protected void store(char ch[], int start, int length)
			throws SAXException {

		// Handled before the branch choice so that isProgram is settled before either group is
		// read in this call; the text comparison is case-sensitive, unlike element-name matching.
		if (CategoryType) {
			// Any text other than exactly Program, including a different case or surrounding
			// whitespace, leaves isProgram unchanged, so a later category can never switch the
			// handler back to seasons.
			if (new String(ch, start, length).equals("Program"))
				isProgram = true;
			CategoryType = false;

		}

		// Program flags are consumed only in this branch and season flags only in the else branch.
		// A flag from the other group stays raised until its branch is reached, and then it takes
		// the text of the element that ends next.
		if (isProgram) {
			
			// No language test: the twitter text is written for any lenguaje value, and the flag
			// is lowered even when hBOProgram is null.
			if (ProgramSpanishScreenTwitterValueProgram) {
				if (hBOProgram != null) {
					hBOProgram.setTwitterValue(new String(ch, start,
							length));
				}
				ProgramSpanishScreenTwitterValueProgram = false;
			}
			
			// The language test sits inside the outer condition here, so this flag is lowered in
			// every language; the Portuguese and English titles below test the language first and
			// lower their flags only on a match.
			if (ProgramSpanishGuideTitleProgram) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {
					hBOProgram.setName(new String(ch, start, length));
				}
				ProgramSpanishGuideTitleProgram = false;
			}

			// With lenguaje 1 this flag stays raised, but the inner test keeps failing, so it
			// never writes while the language is unchanged. Example: with lenguaje 1, a Spanish
			// title X followed by a Portuguese title Y leaves the name X.
			if (ProgramPortugueseGuideTitleProgram) {
				if (lenguaje.intValue() == 0) {
					if (hBOProgram != null) {
						hBOProgram.setName(new String(ch, start,
								length));
					}
					ProgramPortugueseGuideTitleProgram = false;
				}
			}

			if (ProgramEnglishGuideTitleProgram) {
				if (ProgramEnglishGuideTitleProgram
						&& lenguaje.intValue() == 2) {
					if (hBOProgram != null) {
						hBOProgram.setName(new String(ch, start, length));
					}
					ProgramEnglishGuideTitleProgram = false;
				}
			}

			// From here on in this branch the language is part of the flag test, so lenguaje is
			// read only while a flag is raised, and a flag for another language stays raised but
			// inert. lenguaje must be set before parsing, since intValue() on a null Integer
			// throws NullPointerException.
			if (ProgramSpanishLongSynopsisProgram
					&& lenguaje.intValue() == 1) {
				if (hBOProgram != null) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				ProgramSpanishLongSynopsisProgram = false;
			}

			if (ProgramPortugueseLongSynopsisProgram
					&& lenguaje.intValue() == 0) {
				if (hBOProgram != null) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				ProgramPortugueseLongSynopsisProgram = false;
			}

			if (ProgramEnglishLongSynopsisProgram
					&& lenguaje.intValue() == 2) {
				if (hBOProgram != null) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				ProgramEnglishLongSynopsisProgram = false;
			}

			if (ProgramSpanishGenreProgram
					&& lenguaje.intValue() == 1) {
				if (hBOProgram != null) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				ProgramSpanishGenreProgram = false;
			}

			if (ProgramPortugueseGenreProgram
					&& lenguaje.intValue() == 0) {
				if (hBOProgram != null) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				ProgramPortugueseGenreProgram = false;
			}

			if (ProgramEnglishGenreProgram
					&& lenguaje.intValue() == 2) {
				if (hBOProgram != null) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				ProgramEnglishGenreProgram = false;
			}

			
			// addCast is called once per matching cast element, so several cast elements in the
			// chosen language each contribute a call rather than replacing one another.
			if (ProgramSpanishCastandCrewProgram
					&& lenguaje.intValue() == 1) {
				if (hBOProgram != null) {

					hBOProgram.addCast(new String(ch, start, length));

				}
				ProgramSpanishCastandCrewProgram = false;

			}
			
			if (ProgramPortugueseCastandCrewProgram
					&& lenguaje.intValue() == 0) {
				if (hBOProgram != null) {

					hBOProgram.addCast(new String(ch, start, length));
				}
				ProgramPortugueseCastandCrewProgram = false;

			}
			
			if (ProgramEnglishCastandCrewProgram
					&& lenguaje.intValue() == 2) {
				if (hBOProgram != null) {

					hBOProgram.addCast(new String(ch, start, length));

				}
				ProgramEnglishCastandCrewProgram = false;

			}

			if (ProgramSpanishCountryofOriginProgram
					&& lenguaje.intValue() == 1) {
				if (hBOProgram != null) {

					hBOProgram.setOriginCountry(new String(ch, start, length));

				}
				ProgramSpanishCountryofOriginProgram = false;

			}
			
			if (ProgramPortugueseCountryofOriginProgram
					&& lenguaje.intValue() == 0) {
				if (hBOProgram != null) {

					hBOProgram.setOriginCountry(new String(ch, start, length));
				}
				ProgramPortugueseCountryofOriginProgram = false;

			}
			
			if (ProgramEnglishCountryofOriginProgram
					&& lenguaje.intValue() == 2) {
				if (hBOProgram != null) {

					hBOProgram.setOriginCountry(new String(ch, start, length));

				}
				ProgramEnglishCountryofOriginProgram = false;

			}

			
			// The product-info overlay text is what goes into the date field, for each of the
			// three languages.
			if (ProgramSpanishProductInfoOverlayProgram
					&& lenguaje.intValue() == 1) {
				if (hBOProgram != null) {

					hBOProgram.setDate(new String(ch, start, length));

				}
				ProgramSpanishProductInfoOverlayProgram = false;

			}
			
			if (ProgramPortugueseProductInfoOverlayProgram
					&& lenguaje.intValue() == 0) {
				if (hBOProgram != null) {

					hBOProgram.setDate(new String(ch, start, length));

				}
				ProgramPortugueseProductInfoOverlayProgram = false;

			}
			
			if (ProgramEnglishProductInfoOverlayProgram
					&& lenguaje.intValue() == 2) {
				if (hBOProgram != null) {

					hBOProgram.setDate(new String(ch, start, length));

				}
				ProgramEnglishProductInfoOverlayProgram = false;

			}
			

			// The three show values below have no language test and are written whichever language
			// is chosen; a repeated element calls its setter again.
			if (ProgramShowProductionYearProgram) {
				if (hBOProgram != null) {

					hBOProgram.setProductionYear(new String(ch, start, length));

				}
				ProgramShowProductionYearProgram = false;
			}

			if (ProgramShowApproxLengthProgram) {
				if (hBOProgram != null) {
					hBOProgram.setDuration(new String(ch, start, length));
				}
				ProgramShowApproxLengthProgram = false;
			}

			if (ProgramShowNumberofEpisodesProgram) {
				if (hBOProgram != null) {
					hBOProgram.setEpisodesCount(new String(ch, start, length));
				}
				ProgramShowNumberofEpisodesProgram = false;
			}
			// The OLE rating is taken only for Spanish (1); in other languages the flag stays
			// raised without writing.
			if (ProgramShowRatingOLEProgram) {
				if (lenguaje.intValue() == 1) {
					if (hBOProgram != null) {
						hBOProgram.setCensure(new String(ch, start, length));
					}
					ProgramShowRatingOLEProgram = false;
				}

			}
			// The Brazil rating is taken only for Portuguese (0), so with lenguaje 2 this branch
			// never sets censure.
			if (ProgramShowRatingBrazilProgram) {
				if (lenguaje.intValue() == 0) {
					if (hBOProgram != null) {
						hBOProgram.setCensure(new String(ch, start, length));
					}
					ProgramShowRatingBrazilProgram = false;
				}

			}
			
		} else {
			
			// Season text is read whenever isProgram is false, which includes every element that
			// ends before CategoryType is seen.
			if (SeasonSpanishScreenTwitterValueSeason) {
				if (hBOProgram != null) {
					hBOProgram.setTwitterValue(new String(ch, start,
							length));
				}
				SeasonSpanishScreenTwitterValueSeason = false;
			}
			
			// In this branch hBOProgram is checked before lenguaje, so a null program skips the
			// language read altogether, and each flag is lowered whether or not its language
			// matched.
			if (SeasonSpanishProductInfoOverlaySeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.setDate(new String(ch, start, length));
				}
				SeasonSpanishProductInfoOverlaySeason = false;
			}

			if (SeasonSpanishLongSynopsisSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				SeasonSpanishLongSynopsisSeason = false;
			}

			if (SeasonSpanishCountryofOriginSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.setOriginCountry(new String(ch, start, length));

				}
				SeasonSpanishCountryofOriginSeason = false;
			}

			if (SeasonSpanishGenreSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				SeasonSpanishGenreSeason = false;
			}

			if (SeasonSpanishGuideTitleSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.setName(new String(ch, start, length));
				}
				SeasonSpanishGuideTitleSeason = false;
			}
			
			// Same per-element addCast rule as for programs: each matching cast element adds one
			// call.
			if (SeasonSpanishCastandCrewSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {

					hBOProgram.addCast(new String(ch, start, length));

				}
				SeasonSpanishCastandCrewSeason = false;

			}

			if (SeasonPortugueseProductInfoOverlaySeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.setDate(new String(ch, start, length));
				}
				SeasonPortugueseProductInfoOverlaySeason = false;
			}

			if (SeasonPortugueseLongSynopsisSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				SeasonPortugueseLongSynopsisSeason = false;
			}

			if (SeasonPortugueseCountryofOriginSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.setOriginCountry(new String(ch, start, length));
				}
				SeasonPortugueseCountryofOriginSeason = false;
			}

			if (SeasonPortugueseGenreSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				SeasonPortugueseGenreSeason = false;
			}

			if (SeasonPortugueseGuideTitleSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.setName(new String(ch, start, length));
				}
				SeasonPortugueseGuideTitleSeason = false;
			}
			
			if (SeasonPortugueseCastandCrewSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {

					hBOProgram.addCast(new String(ch, start, length));
				}
				SeasonPortugueseCastandCrewSeason = false;

			}

			if (SeasonEnglishProductInfoOverlaySeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.setDate(new String(ch, start, length));
				}
				SeasonEnglishProductInfoOverlaySeason = false;
			}

			if (SeasonEnglishLongSynopsisSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.setSynopsis(new String(ch, start, length));
				}
				SeasonEnglishLongSynopsisSeason = false;
			}

			if (SeasonEnglishCountryofOriginSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.setOriginCountry(new String(ch, start, length));
				}
				SeasonEnglishCountryofOriginSeason = false;
			}

			if (SeasonEnglishGenreSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.setGenre(new String(ch, start, length));
				}
				SeasonEnglishGenreSeason = false;
			}

			if (SeasonEnglishGuideTitleSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.setName(new String(ch, start, length));

					
				}
				SeasonEnglishGuideTitleSeason = false;
			}
			
			if (SeasonEnglishCastandCrewSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 2) {

					hBOProgram.addCast(new String(ch, start, length));

				}
				SeasonEnglishCastandCrewSeason = false;

			}

			// Language-neutral season values, written for any lenguaje.
			if (SeasonShowProductionYearSeason) {
				if (hBOProgram != null) {

					hBOProgram.setProductionYear(new String(ch, start, length));

				}
				SeasonShowProductionYearSeason = false;
			}

			if (SeasonShowApproxLengthSeason) {
				if (hBOProgram != null) {
					hBOProgram.setDuration(new String(ch, start, length));
				}
				SeasonShowApproxLengthSeason = false;
			}

			if (SeasonShowNumberofEpisodesSeason) {
				if (hBOProgram != null) {
					hBOProgram.setEpisodesCount(new String(ch, start, length));
				}
				SeasonShowNumberofEpisodesSeason = false;
			}
			// Ratings follow the program rule of Spanish for OLE and Portuguese for Brazil, but
			// here the flag is lowered even on a language mismatch.
			if (SeasonShowRatingOLESeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 1) {
					hBOProgram.setCensure(new String(ch, start, length));
				}
				SeasonShowRatingOLESeason = false;

			}
			if (SeasonShowRatingBrazilSeason) {
				if (hBOProgram != null
						&& lenguaje.intValue() == 0) {
					hBOProgram.setCensure(new String(ch, start, length));
				}
				SeasonShowRatingBrazilSeason = false;

			}

		}

	}

	/**
	 * Returns the same instance given to sethBOProgram, with whatever store wrote into it.
	 */
	public HBOProgram gethBOProgram() {
		return hBOProgram;
	}

	/**
	 * Must be called before parsing; elements parsed while this is null are consumed without
	 * effect.
	 */
	public void sethBOProgram(HBOProgram seriesDetail) {
		this.hBOProgram = seriesDetail;
	}

	public Integer getLenguaje() {
		return lenguaje;
	}

	/**
	 * Takes effect from the next store call, so changing it mid-parse affects only elements ending
	 * afterward. Any value other than 0, 1 or 2 leaves every language-gated field unwritten, while
	 * the language-neutral ones are still written.
	 */
	public void setLenguaje(Integer lenguaje) {
		this.lenguaje = lenguaje;
	}

}
