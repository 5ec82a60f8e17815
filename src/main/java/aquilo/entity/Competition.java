package aquilo.entity;

import aquilo.ranking.PointsAndRanking;
import aquilo.util.Lang;
import aquilo.util.Meta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A competition with all teams, riders and disciplines.
 */
public final class Competition {

    private static final Logger logger = LoggerFactory.getLogger(Competition.class);

    public static List<Team> teams;
    public static List<Rider> riders;
    public static Discipline[] disciplines;
    public static String name = "";
    public static int ridersPerTeam = 3;


    // Switch to set the DHM mode
    public static boolean isDHM = false;
    // Switch to set the extended DHM Qualification 2019 mode
    public static boolean QualiDHM2019 = false;

    private static final String SRNC = "SRNC";
    private static final String CHIU = "CHIU";
    private static final String WUEC = "WUEC";
    private static final String CHU_GER = "CHU_GER";
    private static String type = CHU_GER;

    //======================================================================================================
    public static int noOfTeams() {
        return teams.size();
    }

    public static int noOfRiders() {
        return riders.size();
    }

    public static Rider getRider(int i) {
        return riders.get(i);
    }


    //======================================================================================================
    /**
     * Returns the id of the competition type (SRNC, CHIU, WUEC or CHU_GER).
     */
    public static String getTypeId() {
        return type;
    }




    //======================================================================================================
    public static boolean isSRNC() {
        return type.equals(SRNC);
    }

    public static void setTypeSRNC() {
        type = SRNC;
        Lang.set(0);
    }

    public static boolean isCHIU() {
        return type.equals(CHIU);
    }

    public static void setTypeCHIU() {
        type = CHIU;
        Lang.set(0);
    }


    //======================================================================================================
    public static boolean isWUEC() {
        return type.equals(WUEC);
    }

    public static void setTypeWUEC() {
        type = WUEC;
        Lang.set(0);
    }


    //======================================================================================================
    public static boolean isCHU_GER() {
        return type.equals(CHU_GER);
    }

    public static void setTypeCHU_GER() {
        type = CHU_GER;
        Lang.set(1);
    }

    //======================================================================================================
    public static boolean hasMultipleTeamRankings() {
        return type.equals(SRNC)
                || type.equals(CHIU)
                || type.equals(WUEC);
    }

    public static boolean isInternational() {
        return
                type.equals(SRNC)
                        || type.equals(CHIU)
                        || type.equals(WUEC);
    }

    //======================================================================================================
    // discipline index 1 is dressage, index 2 is jumping
    public static void createEmptyCompetition(int noOfTeams, int maxRidersForTwoPerHorse)
    {
        // create a "local" default competition
        createEmptyTeamsAndRiders(noOfTeams);
        Discipline.createStandardDisciplines();
        disciplines[ 1 ].setRoundsInitParams(noOfTeams, maxRidersForTwoPerHorse);
        disciplines[ 2 ].setRoundsInitParams(noOfTeams, maxRidersForTwoPerHorse);
    }

    //======================================================================================================
    private static void createEmptyTeamsAndRiders(int noOfTeams) {
        logger.info("Creating "+noOfTeams+" empty teams with "+ridersPerTeam+" riders each");
        teams = new ArrayList<>( noOfTeams );
        riders = new ArrayList<>( noOfTeams*ridersPerTeam );
        int curBootNo = 1;
        for( int t = 0; t < noOfTeams; ++t ) {
            curBootNo = addEmptyTeamWithEmptyRiders( curBootNo );
        } // loop over teams
    } // createEmptyTeamsAndRiders

    //======================================================================================================
    private static int addEmptyTeamWithEmptyRiders(int curBootNo) {
        Team t = new Team("", "");
        teams.add(t);
        for (int i = 0; i < ridersPerTeam; ++i) {
            Rider r = new Rider(curBootNo++, "", "");
            t.addRider(r);
            riders.add(r);
        }
        return curBootNo;
    } // addEmptyTeamWithEmptyRiders

    //======================================================================================================
    public static boolean isCompleted() {
        return disciplines[1].isCompleted() && disciplines[2]
               .isCompleted();

    }

    //======================================================================================================
    public static String completedRounds() {

        return disciplines[1].completedRounds(",") + " "
                + disciplines[2].completedRounds(",");
    }

    public static boolean hasRoundsIgnoredForRanking() {
        return disciplines[1].roundsIgnoredForRanking()
                || disciplines[2].roundsIgnoredForRanking();
    }

    public static String roundsConsideredForRanking() {
        return "Dressur bis "
                + disciplines[1].getIgnoreRoundsAbove()
                + ". Runde, Springen bis "
                + disciplines[2].getIgnoreRoundsAbove()
                + ". Runde";
    }

    /** Main File Writing Routine */

    //======================================================================================================
    public static void writeAsXml(File file) throws IOException {
        logger.info("Writing competition to " + file.getAbsolutePath());
        Document document = DocumentHelper.createDocument();
        document.addComment(Meta.promotion());
        document
                .addComment(
                        "WARNING!  Do not edit this file unless you really know what you are doing!");
        Element e = document.addElement("Competition");
        e.addAttribute("type", getTypeId());
        e.addAttribute("fileVersion", "1.0");
        e.addAttribute("programVersion", Meta.programVersion.getVersion());
        e.addElement("name").addText(name);
        e.addElement("isDHM").addText(Boolean.toString(isDHM));
        e.addElement("qualiDHM2019").addText(Boolean.toString(QualiDHM2019));
        if (disciplines != null) {
            Element disciplinesElement = e.addElement("disciplines");
            for (int i = 0; i <= Discipline.LAST; ++i) if (disciplines[i] != null) disciplines[i]
                    .writeAsXml(disciplinesElement);
        }

        if (teams != null) {
            e.addComment("===========================================");
            Element teamsElement = e.addElement("teams");
            for (Team team : teams) if (team != null) team.writeAsXml(teamsElement);
        }

        OutputFormat fmt = OutputFormat.createPrettyPrint();
        fmt.setEncoding(StandardCharsets.UTF_8.name());
        OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        XMLWriter writer = new XMLWriter(out, fmt);
        writer.write(document);
        writer.close();
    } // writeAsXml

    public static Rider findRiderByBootNo(int bootNo) {
        for (int i = 0; i < noOfRiders(); i++) {
            if (getRider(i).bootNo == bootNo) {
                return getRider(i);
            }
        }
        return null;
    }

    // Main Program XML Reading Routine
    //======================================================================================================
    public static void readFromXml(File file)
    throws Exception
    {
        SAXReader reader = new SAXReader();
        // no DOCTYPE, so no external entities are resolved
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = reader.read(file);

        Element root = doc.getRootElement();
        System.out.println("Reading competition from " + file.getAbsolutePath());
        name = root.elementText("name");
        setTypeFromString(root.attributeValue("type"));

        // Read settings for DHM flag
        try
        {
            isDHM = Boolean.parseBoolean(root.elementText("isDHM"));
            QualiDHM2019 = Boolean.parseBoolean(root.elementText("qualiDHM2019"));
        }
        catch (Exception Excp)
        {
            System.out.println("Old Data format... Assuming default values...");
            isDHM = false;
            QualiDHM2019 = false;
        }

        System.out.println("Reading teams and riders...");
        teams = new ArrayList<>();
        riders = new ArrayList<>();
        // are there teams and riders?
        Element teamsElem = root.element("teams");
        if (teamsElem != null)
            // yes
            for (Element teamElem : teamsElem.elements("Team")) {
                Team team = new Team();
                team.readFromXml(teamElem);
                teams.add(team);
            }

        System.out.println("Reading disciplines, rounds and rides...");
        disciplines = new Discipline[Discipline.MAX_DISCIPLINE];
        Element disciplinesElem = root.element("disciplines");
        if (disciplinesElem != null)
            // there are disciplines!
            for (Element discElem : disciplinesElem.elements("Discipline")) {
                Discipline d = new Discipline(0, null);
                d.readFromXml(discElem);
                disciplines[d.getIndex()] = d;
            }
    }

    private static void setTypeFromString(String typeId) throws Exception {
        switch (typeId) {
            case SRNC:
                setTypeSRNC();
                break;
            case CHIU:
                setTypeCHIU();
                break;
            case WUEC:
                setTypeWUEC();
                break;
            case CHU_GER:
                setTypeCHU_GER();
                break;
            default:
                throw new Exception("Invalid competition type \"" + typeId + "\"");
        }
    }

    //------------------------------------------------------------------------
    //	Print selected data
    //------------------------------------------------------------------------
    public static void printTeamsWithRiders(boolean showRides) {
        if (teams == null) return;
        PointsAndRanking.assignAll();
        PrintWriter out = new PrintWriter(System.out);
        for (Team t : teams) {
            out.println(t);
            out.print(t.ridersToString(showRides));
            out.println("                       Team:"
                        + t.pointsAndRankToString());
            out.println();
        }
        out.flush();
    }

    //------------------------------------------------------------------------
    public static void printAllRounds(boolean printRides) {
        if (disciplines == null) return;
        PointsAndRanking.assignAll();
        for (int i = 0; i <= Discipline.LAST; ++i)
            if (disciplines[i] != null) {
                logger.info("{}", disciplines[i]);
                disciplines[i].printRounds(printRides);
            }
    }

} // Competition
