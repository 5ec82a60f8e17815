/*
 * Writes the competition results to a file in two formats: a line-per-value text exchange format
 * and indented JSON. Both first run PointsAndRanking.assignAll so the ranks are current, and both
 * use "Results of <competition name>" with a matching extension when the filename is null. Each
 * team is followed by its riders, and each carries three discipline ranks taken through rankOr999.
 * The JSON method also returns the text it wrote.
 */
package aquilo.htmlout;

import aquilo.entity.Competition;
import aquilo.entity.RankedObject;
import aquilo.entity.Rider;
import aquilo.entity.Team;
import aquilo.ranking.PointsAndRanking;
import aquilo.ranking.TeamCombinedComparator;
import aquilo.util.Meta;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ComputerReadableResults extends HtmlOutput {
	
	public static File writeFile(String filename) throws IOException {
		
		PointsAndRanking.assignAll();

		if (filename == null) {
			filename = "Results of "+ Competition.name+ ".txt";
		}

		File outFile = putInOutputDir(filename);
		PrintStream out = openHtmlOutputFile(outFile);

		out.println("STUDENT RIDING COMPETITION RESULTS EXCHANGE FILE, VERSION 1.0");
		out.println(Meta.nameVersionIssueDate());
		out.println(Competition.name);

		List<Team> outOrder = new ArrayList<>(Competition.teams);
		// The text format lists teams in TeamCombinedComparator order. The JSON output keeps
		// Competition.teams order.
		outOrder.sort(new TeamCombinedComparator());

		for (Team team : outOrder) {
			// Each team block is a "TEAM" marker, the abbreviation, the name and three ranks. Then
			// come two-word rider names, each followed by its three ranks, with no end marker.
			out.println("TEAM");
			out.println(team.abbreviation);
			out.println(team.name);
			out.println(rankOr999(team, 0));
			out.println(rankOr999(team, 1));
			out.println(rankOr999(team, 2));

			Iterator<Rider> rit = team.riderIterator();
			while (rit.hasNext()) {
				Rider r = rit.next();
				out.println(r.firstName +" "+ r.getLastName());
				out.println(rankOr999(r, 0));
				out.println(rankOr999(r, 1));
				out.println(rankOr999(r, 2));
			}
		}

		out.close();
		return outFile;
	}


	public static String writeResultJSON(String filename) throws IOException {

		PointsAndRanking.assignAll();

		if (filename == null) {
			filename = "Results of " + Competition.name + ".json";
		}

		File outFile = putInOutputDir(filename);
		PrintStream out = openHtmlOutputFile(outFile);

		JSONObject jo = new JSONObject();
		jo.put("competitionName", Competition.name);
		jo.put("aquiloVersion", Meta.programVersion);
		JSONArray teamsArray = new JSONArray();

		for (Team team : Competition.teams) {
			JSONObject teamJo = new JSONObject();
			teamJo.put("teamName", team.name);
			teamJo.put("teamAbb", team.abbreviation);
			// Discipline indices 0, 1 and 2 are written under the CO, DR and SJ keys.
			teamJo.put("team_rank_CO", rankOr999(team, 0));
			teamJo.put("team_rank_DR", rankOr999(team, 1));
			teamJo.put("team_rank_SJ", rankOr999(team, 2));
			JSONArray riderArray = new JSONArray();
			Iterator<Rider> rit = team.riderIterator();
			while (rit.hasNext()) {
				Rider r = rit.next();
				JSONObject riderObject = new JSONObject();
				riderObject.put("riderName", r.firstName +" "+ r.getLastName());
				riderObject.put("rider_rank_CO", rankOr999(r, 0));
				riderObject.put("rider_rank_DR", rankOr999(r, 1));
				riderObject.put("rider_rank_SJ", rankOr999(r, 2));
				riderArray.put(riderObject);
			}
			teamJo.put("riders", riderArray);
			teamsArray.put(teamJo);
		}
		jo.put("teams", teamsArray);

		// Indents with 4 spaces. The same string is written to the file and returned.
		String jsonOutput = jo.toString(4);
		out.print(jsonOutput);

		out.close();
		return jsonOutput;
	}


	/**
	 * Gives 999 when the object has no ranking in that discipline, so unranked entries still get
	 * an integer that sorts last.
	 */
	private static int rankOr999(RankedObject rankedObject, int disciplineIndex) {
		return rankedObject.hasRanking(disciplineIndex) ? rankedObject.rank[disciplineIndex] : 999;
	}
}
