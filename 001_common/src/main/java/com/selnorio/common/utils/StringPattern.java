/*
 * Filters an array of names against comma-separated patterns, in which any character of
 * delimiterList marks a gap that text may fill. getMatchedList splits the pattern string and turns
 * each pattern into text and delimiter segments with toPatternSegments. It then tests each name
 * with isMatchSegments, using plain equality when isExactMatch finds no delimiter in the pattern.
 * getUnmatchedList returns the names that getMatchedList did not return. Instances keep no state,
 * and empty results are null rather than empty lists.
 */
package com.selnorio.common.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class StringPattern implements Serializable {

    public StringPattern() {}

    public List getUnmatchedList(String[] index, String pattern, String delimiterList,
            boolean isCaseSensitive) {

        // Null or empty input gives null. So does an input in which every name matched, because
        // the loop below never creates the list.
        if(index == null || index.length == 0) {
            return null;
        }

        List matchedIndex = getMatchedList(
            index,
            pattern,
            delimiterList,
            isCaseSensitive
        );

        // With index ["a","b","c"] and only "b" matched, the count is 2 and the scan returns
        // ["a","c"] in input order.
        int unMatchedCount = index.length - (matchedIndex != null? matchedIndex.size(): 0);
        List unmatchedIndex = null;

        for(int i = 0; unMatchedCount > 0 && i < index.length; i++) {

            //if not found add to external list
            if(matchedIndex == null || !matchedIndex.contains(index[i])) {
                if(unmatchedIndex == null ) {
                    unmatchedIndex = new ArrayList();
                }
                unmatchedIndex.add(index[i]);
            }

        }//for i

        return unmatchedIndex;
    }//getUnmatchedList

    public List getMatchedList(String[] index, String pattern, String delimiterList,
            boolean isCaseSensitive) {

        if(index == null || index.length == 0) {
            return null;
        }

        //pattern to patterList
        if(pattern == null) {
            // Patterns are split on commas, trimmed, and empty items skipped, so " ab* , ,12"
            // yields [ab*, 12]. For case-insensitive matching they are lowercased here, and each
            // name is lowercased below.
            pattern = "";
        }
        List patternList = null;
        StringTokenizer st = new StringTokenizer(pattern, ",");
        while(st != null && st.hasMoreTokens()) {
            String item = st.nextToken().trim();
            if(item.length() > 0) {
                if(patternList == null) {
                    patternList = new ArrayList();
                }
                if(isCaseSensitive) {
                    patternList.add(item);
                } else {
                    patternList.add(item.toLowerCase());
                }
            }
        }

        //preprocess (encode) patterns
        Map patternListEx = null;
        // Patterns are keyed by their own text in a Hashtable, so a repeated pattern is stored
        // once. The patterns are later tried in the table's iteration order, not in input order.
        for(int j = 0; patternList != null && j < patternList.size(); j++) {
            String currPattern = (String) patternList.get(j);
            List currPatternEx = null;
            currPatternEx = toPatternSegments(
                currPattern,
                delimiterList,
                isCaseSensitive
            );
            if(patternListEx ==  null) {
                patternListEx = new Hashtable();
            }
            if(currPatternEx != null && currPatternEx.size() > 0) {
                patternListEx.put(currPattern, currPatternEx);
            }
        }

        //try to match
        List matchedIndex = null;
        // Each name is added at most once, in its original case, as soon as the first pattern
        // matches. A null or blank pattern string leaves patternListEx null, so nothing matches
        // and null is returned.
        for(int i = 0; index != null && i < index.length; i++) {
            String currSymbol = index[i];
            if(!isCaseSensitive) {
                currSymbol = currSymbol.toLowerCase();
            }

            //pattern loop
            boolean bSuccess = false;

            Iterator keyIt = null;
            if(patternListEx != null) {
                keyIt = patternListEx.keySet().iterator();
            }
            while(keyIt != null && keyIt.hasNext()) {
                String patternEx = (String) keyIt.next();
                List segmentEx = (List) patternListEx.get(patternEx);

                bSuccess = isMatchSegments(
                    currSymbol,
                    delimiterList,
                    isExactMatch(patternEx, delimiterList),
                    segmentEx
                );
                if(bSuccess) {
                    if(matchedIndex == null) {
                        matchedIndex = new ArrayList();
                    }
                    matchedIndex.add(index[i]);
                    break;
                }
            }

        }//for i

        return matchedIndex;
    }//getMatchedList

    public List toPatternSegments(String pattern, String delimiterList, boolean isCaseSensitive) {

        if(pattern == null || pattern.length() == 0) {
            return null;
        }

        if(delimiterList == null) {
            delimiterList = "";
        }

        // With delimiterList "*", "ab*12" becomes [ab, *, 12] and "**x" becomes [*, *, x]. Each
        // delimiter is its own one-character segment, and runs of other characters are joined. An
        // empty delimiter list yields the whole pattern as a single segment.
        List result = new ArrayList();
        StringBuffer resultCurrentSegment = new StringBuffer();

        int beginIndex = 0;
        int endIndex = 0;
        for(int i = 0; pattern != null && i < pattern.length(); i++) {
            char ci = pattern.charAt(i);
            boolean isDelimiter = (isDelimiter(ci, delimiterList));
            if(isDelimiter) {
                if(resultCurrentSegment.length() > 0) {
                    result.add(resultCurrentSegment.toString());
                }
                result.add(ci + "");
                resultCurrentSegment.delete(0, resultCurrentSegment.length());
            } else {
                resultCurrentSegment.append(ci);
            }
        }
        if(resultCurrentSegment.length() > 0) {
            result.add(resultCurrentSegment.toString());
        }

        return result;
    }//toPatternSegments

    public boolean isDelimiter(char ch, String delimiterList) {
        boolean bCharFound = false;
        for(int k = 0; delimiterList != null && k < delimiterList.length(); k++) {
            if(delimiterList.charAt(k) == ch) {
                bCharFound = true;
                break;
            }
        }
        return bCharFound;
    }//isDelimiter

    public boolean isExactMatch(String pattern, String delimiterList) {
        boolean bExactMatch = true;

        for(int k = 0; pattern != null && delimiterList != null && k < delimiterList.length(); k++) {
            // A pattern counts as exact only when it contains none of the delimiter characters. A
            // null pattern or null delimiter list also counts as exact.
            boolean bCharFound = (pattern.indexOf(delimiterList.charAt(k)) >= 0);
            if(bCharFound) {
                bExactMatch = false;
                break;
            }
        }

        return bExactMatch;
    }//isExactMatch

    public boolean isMatchSegments(String symbol, String delimiterList, boolean isExactMatch, List segmentEx) {

        //pattern vs symbol
        //exact = full match against the first segment
        if(segmentEx == null || segmentEx.size() == 0) {
            return false;
        }

        boolean bSegmentMatch = false;

        if(isExactMatch) {
            String firstSegment =
                (segmentEx != null)? ((String)segmentEx.get(0)) : null;

            // An exact pattern has a single text segment, so this check is plain string equality
            // with the whole symbol.
            if(firstSegment != null && firstSegment.equals(symbol)) {
                bSegmentMatch = true;
            } else {
                bSegmentMatch = false;
            }
        } else {
            //forward (L to R)
            String currentSymbol = symbol;

            //track segments [index based]
            boolean[] segmentCount = new boolean[ segmentEx != null? segmentEx.size() : 0];
            boolean trailingTextFound = false;

            for(int j = 0; segmentEx != null && j < segmentEx.size(); j++) {
                String currentSegment = (String) segmentEx.get(j);

                char segmentBegins = (currentSegment.length() > 0)? currentSegment.charAt(0) : ' ';
                boolean isDelimiterSegment = isDelimiter(segmentBegins, delimiterList);

                // A delimiter segment consumes no characters and clears trailingTextFound. So a
                // pattern ending in a delimiter accepts any remainder, and "ab*" matches both "ab"
                // and "abxyz".
                if(isDelimiterSegment) {
                    //delimiter segment always counts as matched
                    trailingTextFound = false;
                    segmentCount[j] = true;
                } else {
                    // Text segments are searched in what remains after the previous match and must
                    // be found in order; a leading text segment must start the symbol, and a last
                    // one is taken at its last occurrence. A miss stops the scan and leaves later
                    // segments unmarked.
                    int endIndex = (j > 0 && j == segmentEx.size() - 1)?
                        currentSymbol.lastIndexOf(currentSegment) : currentSymbol.indexOf(currentSegment);
                    if(endIndex >= 0 && (j > 0 || endIndex == 0)) {
                        segmentCount[j] = true;
                        //reset symbol by skipping matched portion (patterns could occur more than once)
                        int currentSymbolNewStart = (endIndex + currentSegment.length());
                        // Tracing [ab, *, 12] against "ab312": "ab" is found at 0, leaving "312";
                        // the delimiter is marked; and "12", the last segment, is found by
                        // lastIndexOf at 1, leaving "". Every segment is then marked and nothing
                        // trails. Against "xab12", the first segment sits at 1, not 0, so the scan
                        // stops.
                        currentSymbol = currentSymbol.substring(currentSymbolNewStart);
                        trailingTextFound = (currentSymbol.length() > 0);
                    } else {
                        //not matched proceed to next pattern
                        break;
                    }
                }
            }//for j

            //verify segment count and trailing text
            boolean bSegmentSuccess = true;

            // Success needs every segment marked and, when the last segment is text, nothing of
            // the symbol left after it. With [ab, *], "ab12" matches; with [*, 12], "ab12" does.
            for(int k = 0; bSegmentSuccess && k < segmentCount.length; k++) {
                if(!segmentCount[k]) {
                    bSegmentSuccess = false;
                }
            }//for k

            //check for match at end
            bSegmentMatch = (bSegmentSuccess && !trailingTextFound);
        }

        return bSegmentMatch;
    }//isMatchSegments

}
