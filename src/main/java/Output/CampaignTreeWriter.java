/*
 * Draws a campaign's scenario branching as a directed graph and saves it as a PNG image.
 * writeCampaignTreeOutput creates a fresh graph and image sink, then adds one node per scenario
 * and one campaign-end node for each scenario with a missing branch. A second loop adds the
 * battle-to-battle edges, once all nodes exist. distribute then walks the graph layer by layer
 * from the first node to set x/y coordinates. The sink renders these coordinates as given, and the
 * resulting file path is stored back on the campaign.
 */
package Output;

import Data.CMx2_Campaign;
import Data.CMx2_CampaignDecisionBlock;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.stream.file.FileSinkImages;



public class CampaignTreeWriter {
	
	//Private variables
	private int total_number_of_Nodes = 0;
	/**
	 * Count of layers found by the last distribute walk; the coordinate pass loops once per layer.
	 */
	private int numberOfLayersInGraph = 0;
	
	/**
	 * Nodes in the order they were created, not indexed by battle number; slots for blocks without
	 * a scenario stay null at the end of the array.
	 */
	private Node[] Campaign_Node_Array;
	private Graph campaign_Graph;
	/**
	 * Recreated on each write call, so no state from an earlier campaign is reused.
	 */
	private FileSinkImages outputPicture;
	
	//Methods
	private String returnNodeName(int number, boolean isCampaignEnd){
		// Pads single digits to two places: 5 becomes "CB #05", 12 becomes "CB #12", and campaign
		// end 1 becomes "CE #01"; these strings are also the node IDs that edges refer to.
		String node_number_prefix;
		if (number <= 9){
			node_number_prefix = "#0";
		} else {
			node_number_prefix = "#";
		}
		
		if (isCampaignEnd){
			return "CE "+ node_number_prefix + number;
		} else {
			return "CB "+ node_number_prefix + number;
		}
	}
	
	/**
	 * Each node's or edge's "ui.class" attribute selects one of these stylesheet classes: the
	 * first scenario is blue, campaign ends are red, win edges are green and defeat edges are red.
	 */
	private void initialiseGraph(){
		this.campaign_Graph = new SingleGraph("CMx2_Campaign");
		campaign_Graph.addAttribute("ui.quality");
		campaign_Graph.addAttribute("ui.antialias");
		campaign_Graph.addAttribute("ui.stylesheet", 
				"graph {padding: 100px; }" +
				"node { fill-color: black; text-size: 14; } " +
				"node.start { fill-color: blue; }" +
				"node.CE { fill-color: red; }" +
				"edge { text-size: 14; }" +
				"edge.win { fill-color: green; }" +
				"edge.defeat { fill-color: red; }"
				);
	}
	
	private void initialiseOutputPicture(){
		this.outputPicture = new FileSinkImages(FileSinkImages.OutputType.PNG,
				FileSinkImages.Resolutions.HD1080);
		outputPicture.setRenderer(FileSinkImages.RendererType.SCALA);
		// NO_LAYOUT stops the sink from placing nodes itself, so the image relies entirely on the
		// x/y attributes set in distribute.
		outputPicture.setLayoutPolicy(FileSinkImages.LayoutPolicy.NO_LAYOUT);
	}
	
	/**
	 * Gives every target of the given edges the y value of this level and returns those targets as
	 * the next frontier; a node reached again at a deeper level has its y overwritten.
	 */
	private Set<Node> assignLevelandreturnNodes(Set<Edge> edgeSet, int currentLevel){
		
		Set<Node> returnNodeSet = new HashSet<Node>();
		
		Iterator<Edge> edgeIterator = edgeSet.iterator();
		while (edgeIterator.hasNext()){
			Edge nextEdge = edgeIterator.next();
			Node assignNode = nextEdge.getTargetNode();
			assignNode.addAttribute("y", currentLevel);
			returnNodeSet.add(assignNode);
		} 
		
		return returnNodeSet;
	}
	
	/**
	 * Collects all outgoing edges of the frontier; the set removes duplicates when several nodes
	 * share an edge.
	 */
	private Set<Edge> returnLeavingEdgeSet(Set<Node> nodeSet){
		
		Set<Edge> returnEdgeSet = new HashSet<Edge>();
		
		Iterator<Node> nodeIterator = nodeSet.iterator();
		while (nodeIterator.hasNext()){
			Node nextNode = nodeIterator.next();
			returnEdgeSet.addAll(nextNode.getLeavingEdgeSet());
		}
		
		return returnEdgeSet;
	}
	
	/**
	 * Spaces the nodes two units apart in set iteration order, starting at 0 or, when displaced,
	 * at 2. With displaced on, nodes get x = 2, 4, 6 and labels under, above, under.
	 */
	private void setXinLayer(Set<Node> nodeSet, boolean displaced){
		Iterator<Node> nodeIterator = nodeSet.iterator();
		
		int current_x = 0;
		
		if (displaced){
			current_x = 2;
		}
		
		while (nodeIterator.hasNext()){
			Node assignNode = nodeIterator.next();
			assignNode.addAttribute("x", current_x);
			//Alternate label positions so neighbouring labels do not overlap
			if (current_x%4 == 0){
				assignNode.addAttribute("ui.style", "text-alignment: above;");
			} else {
				assignNode.addAttribute("ui.style", "text-alignment: under;");
			}
			
			current_x +=2;
		}
	}
	
	
	private void distribute(){
		
		// The node in slot 0 is the first scenario added, which is used as the root at the top of
		// the picture.
		Node root = Campaign_Node_Array[0];
		root.addAttribute("xy", 0, 0);
		root.addAttribute("ui.style", "text-alignment: above;");
		
		Set<Node> currentNodeSet = new HashSet<Node>();
		currentNodeSet.add(root);
		Set<Edge> currentEdgeSet;
		// Children of the root sit at y = -1, and each deeper layer is one lower.
		int currentLevel = -1;
		
		this.numberOfLayersInGraph = 0;
		
		//Walk the graph layer by layer from the root, assigning negative y levels. Without a cycle
		//no path is longer than the node count, so a walk that goes on past it only goes round a cycle.
		while (!(currentNodeSet.isEmpty()) && this.numberOfLayersInGraph < this.total_number_of_Nodes){
			
			currentEdgeSet = returnLeavingEdgeSet(currentNodeSet);
			currentNodeSet = assignLevelandreturnNodes(currentEdgeSet,currentLevel);
			this.numberOfLayersInGraph++;
			currentLevel --;
		}
		
		boolean displaced = false;
		
		// Layer n is matched by y == -n. Displacement alternates per layer, so adjacent layers
		// start at x = 0 and x = 2 in turn.
		for (int currentLayer = 1; currentLayer <= this.numberOfLayersInGraph; currentLayer++){
			currentNodeSet = new HashSet<Node>();
			for (int currentNode = 0; currentNode < this.total_number_of_Nodes; currentNode++){
				// Skips the unused trailing slots left when some decision blocks hold no scenario.
				if(Campaign_Node_Array[currentNode] != null){
					if (Campaign_Node_Array[currentNode].getNumber("y") == -currentLayer){
						currentNodeSet.add(Campaign_Node_Array[currentNode]);
					}
				}
			}
			
			setXinLayer(currentNodeSet, displaced);
			displaced = !displaced;
		}
	}
	
	/**
	 * Nodes and edges are rebuilt from scratch on each call, because both the graph and the image
	 * sink are recreated first.
	 */
	public void writeCampaignTreeOutput(CMx2_Campaign campaign) throws IOException{
		this.initialiseOutputPicture();
		this.initialiseGraph();
		
		CMx2_CampaignDecisionBlock currentDecisionBlock;
		
		//Step 0) Initialise Arrays for nodes and edges
		this.total_number_of_Nodes = campaign.getNumberOfScenarios()+campaign.getNumberOfCampaignEnds();
		this.Campaign_Node_Array = new Node[this.total_number_of_Nodes];
		
		// Each scenario adds at most two edges across both loops, either one edge to an end plus
		// one to a battle, or a win and a loss edge. This means twice the node count always fits.
		Edge[] Campaign_Edge_Array  = new Edge[total_number_of_Nodes*2];
		
		//Step 1) Add Nodes to the Graph
		
		int current_battle;
		int next_free_node = 0;
		int next_free_edge = 0;
		
		String current_battle_string;
		String current_win_battle_string;
		String current_lose_battle_string;
		
		String current_end_string;
		
		String campaign_End_Victory_Level_Suffix;
		String scenario_Name;
		
		// Campaign ends are numbered from 1 in the order they are created, giving "CE #01", "CE
		// #02" and so on.
		int current_campaign_end = 1;
		
		for (current_battle = 0; current_battle < campaign.getNumberOfScenarios();current_battle++){
			
			currentDecisionBlock = campaign.getCMBNCampaignDecisionBlock(current_battle);
			
			if (currentDecisionBlock.getcontainsScenario()){
				current_battle_string = this.returnNodeName(current_battle, false);
				Campaign_Node_Array[next_free_node] = campaign_Graph.addNode(current_battle_string);
				scenario_Name = campaign.getCampaignScenario(current_battle).getTitle();
				Campaign_Node_Array[next_free_node].addAttribute("ui.label", "[" + current_battle_string + "] "+scenario_Name);
				Campaign_Node_Array[next_free_node].addAttribute("layout.frozen");
				
				if (current_battle == 0){
					Campaign_Node_Array[next_free_node].addAttribute("ui.class", "start");
				}
				
				next_free_node++;
				
				// A value of 65535 for either next battle means that outcome ends the campaign, so
				// a red end node is created right after this scenario's node.
				if ((currentDecisionBlock.getnextBattleWin() == 65535)||(currentDecisionBlock.getnextBattleLose() == 65535)){
					
					//Add Campaign end to the graph if there is no nextwar or nextlosewar specified
					current_end_string = this.returnNodeName(current_campaign_end, true);
					
					Campaign_Node_Array[next_free_node] = campaign_Graph.addNode(current_end_string);
					current_campaign_end++;
					
					campaign_End_Victory_Level_Suffix = "";
					// The maximum-allowed level takes precedence: the minimum-required level is
					// shown only when no maximum is set. When neither is set, the label is just
					// "CE".
					if (!"Don't care / determined from overall score".equals(currentDecisionBlock.getmaximumAllowedCampaignVictory())){
						campaign_End_Victory_Level_Suffix = " (MA: " + currentDecisionBlock.getShortMaximumAllowedCampaignVictory() + " )";
					} else if (!"Don't care / determined from overall score".equals(currentDecisionBlock.getminimumRequiredCampaignVictory())){
						campaign_End_Victory_Level_Suffix = " (MR: " + currentDecisionBlock.getShortMinimumRequiredCampaignVictory() + " )";
					}
					Campaign_Node_Array[next_free_node].addAttribute("ui.label", "CE"+campaign_End_Victory_Level_Suffix);
					Campaign_Node_Array[next_free_node].addAttribute("ui.class", "CE");
					Campaign_Node_Array[next_free_node].addAttribute("layout.frozen");
					next_free_node++;
					
					//Add edges according to win-loss outcomes
					if ((currentDecisionBlock.getnextBattleWin() == 65535) && (currentDecisionBlock.getnextBattleLose() == 65535)){
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_end_string, current_battle_string, current_end_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.label", currentDecisionBlock.getShortWinThreshold());
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "win");
						next_free_edge++;
						
					} else if ((currentDecisionBlock.getnextBattleWin() == 65535) && (currentDecisionBlock.getnextBattleLose() != 65535)){
						//Add edge for the victory edge to campaign end
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_end_string, current_battle_string, current_end_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.label", currentDecisionBlock.getShortWinThreshold());
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "win");
						next_free_edge++;
						
					} else if ((currentDecisionBlock.getnextBattleWin() != 65535) && (currentDecisionBlock.getnextBattleLose() == 65535)){
						//Add edge for the defeat edge to campaign end
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_end_string, current_battle_string, current_end_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "defeat");
						next_free_edge++;
					}
				}
			}
		}
		
		
		
		//Step 3) Add Edges according to win-loss outcomes
		for (current_battle = 0; current_battle < campaign.getNumberOfScenarios();current_battle++){
			currentDecisionBlock = campaign.getCMBNCampaignDecisionBlock(current_battle);
			
			if (currentDecisionBlock.getcontainsScenario()){
				//We have a scenario in this block, so lets calculate the next battle branches for battle (Win, Lose)
				
				//Lets first grab the string of the current battle node
				current_battle_string = this.returnNodeName(current_battle, false);
				
				// The win branch already points to a campaign end, so only the defeat edge to
				// another battle is added here.
				if ((currentDecisionBlock.getnextBattleWin() == 65535)&&(currentDecisionBlock.getnextBattleLose() != 65535)){
					//DEFEAT EDGE ONLY
					//Retrieve defeat edge, convert to string and add it to the array
					current_lose_battle_string = this.returnNodeName(currentDecisionBlock.getnextBattleLose(), false);
					Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_lose_battle_string, current_battle_string, current_lose_battle_string,
							true);
					Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "defeat");
					next_free_edge++;
					
				} else if ((currentDecisionBlock.getnextBattleWin() != 65535)&&(currentDecisionBlock.getnextBattleLose() == 65535)){
					//VICTORY EDGE ONLY
					//Retrieve victory edge, convert to string and add it to the array
					current_win_battle_string = this.returnNodeName(currentDecisionBlock.getnextBattleWin(), false);
					Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_win_battle_string, current_battle_string, current_win_battle_string,
							true);
					Campaign_Edge_Array[next_free_edge].addAttribute("ui.label", currentDecisionBlock.getShortWinThreshold());
					Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "win");
					next_free_edge++;
					
				} else if ((currentDecisionBlock.getnextBattleWin() != 65535)&&(currentDecisionBlock.getnextBattleLose() != 65535)) {
					// When win and loss lead to the same battle, a single green edge stands for
					// both outcomes. For example, win 3 and lose 3 give one edge "CB #00 CB #03".
					if (currentDecisionBlock.getnextBattleWin() == currentDecisionBlock.getnextBattleLose()){
						//SINGLE EDGE
						current_win_battle_string = this.returnNodeName(currentDecisionBlock.getnextBattleWin(), false);
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_win_battle_string, current_battle_string, current_win_battle_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.label", currentDecisionBlock.getShortWinThreshold());
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "win");
						next_free_edge++;
								
					} else {
						//DOUBLE EDGE
						//Add win edge first
						//Retrieve victory edge, convert to string and add it to the array
						current_win_battle_string = this.returnNodeName(currentDecisionBlock.getnextBattleWin(), false);
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_win_battle_string, current_battle_string, current_win_battle_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.label", currentDecisionBlock.getShortWinThreshold());
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "win");
						next_free_edge++;
						
						//Then, add lose edge
						current_lose_battle_string = this.returnNodeName(currentDecisionBlock.getnextBattleLose(), false);
						Campaign_Edge_Array[next_free_edge] = campaign_Graph.addEdge(current_battle_string + " "+ current_lose_battle_string, current_battle_string, current_lose_battle_string,
								true);
						Campaign_Edge_Array[next_free_edge].addAttribute("ui.class", "defeat");
						next_free_edge++;
						
					}
				}
			}
		}

		
		// Coordinates must be set before writing, since the sink does no layout of its own.
		distribute();
		String campaign_filename = campaign.getTitle() + "_Tree.png";
		// Written relative to the working directory under campaignpics. The same path is then
		// saved on the campaign so it can find the image later.
		outputPicture.writeAll(campaign_Graph, "campaignpics/" + campaign_filename);
		//Filename is "<campaign title>_Tree.png" located in campaignpics
		campaign.setCampaignTreeFilename("campaignpics/" + campaign_filename);
		
	}
	

}
