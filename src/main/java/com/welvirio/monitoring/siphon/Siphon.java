package com.welvirio.monitoring.siphon;

import com.welvirio.portware.Message;
import com.welvirio.portware.PortwareDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;

/**
 * Siphon: Continuously fetches new trades from Portware's database and inserts them into the
 * destination database.
 **/

public class Siphon {

  // Member variables
  PortwareDatabase source;
  Connection       destination;
  String           tableName;

  PreparedStatement insertStatement;

  /**
   * Highest RPKID handled so far. Each fetch starts from it, and it moves forward one message at a
   * time, only after that message is handled without an exception.
   */
  long currentRpkID;

  public static void main(String[] args) {
    // Load the command-line options
    Options options = createCommandLineOptions();

    // Parse the command-line options
    CommandLineParser parser = new PosixParser();
    CommandLine line;
    try {
      line = parser.parse(options, args);
    } catch (Exception e) {
      System.err.println(e);
      return;
    }
    if (line.hasOption("help")) {
      printHelp(options);
      return;
    }

    // Error-checking on required options
    List<String> requiredOptions = new ArrayList<String>();
    requiredOptions.add("destination-password");
    requiredOptions.add("database-name");
    requiredOptions.add("destination-host");
    requiredOptions.add("max-running-time");
    requiredOptions.add("source-host");
    requiredOptions.add("table-name");
    requiredOptions.add("destination-username");
    // The program exits with status 1 at the first missing option, after printing usage.
    for (String option : requiredOptions) {
      if (!line.hasOption(option)) {
        System.err.println("ERROR: Missing required command-line option " + option + ".");
        printHelp(options);
        System.exit(1);
      }
    }

    String sourceHost = line.getOptionValue("source-host");
    int sourcePort = 1521;
    String optionValue = null;
    // optionValue holds the raw text being parsed, so the error message can show the bad value.
    // It is reused for each numeric option below.
    try {
      optionValue = line.getOptionValue("source-port", "1521");
      sourcePort = Integer.parseInt(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for source-port: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    String destinationHost = line.getOptionValue("destination-host");
    int destinationPort = 3306;
    try {
      optionValue = line.getOptionValue("destination-port", "3306");
      destinationPort = Integer.parseInt(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for destination-port: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    String databaseName = line.getOptionValue("database-name");
    String tableName = line.getOptionValue("table-name");

    long maxRunningTime = 60;
    try {
      optionValue = line.getOptionValue("max-running-time", "60");
      // Parsed as an int though stored in a long. The loop multiplies it by 1000 to compare with
      // elapsed milliseconds, so 60 becomes 60000.
      maxRunningTime = Integer.parseInt(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for max-running-time: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    long timeBetweenBatches = 10;
    try {
      optionValue = line.getOptionValue("time-between-batches", "10");
      timeBetweenBatches = Long.parseLong(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for time-between-batches: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    int maxBatchSize = 10000;
    try {
      optionValue = line.getOptionValue("max-batch-size", "10000");
      maxBatchSize = Integer.parseInt(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for max-batch-size: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    String destinationUsername = line.getOptionValue("destination-username");
    String destinationPassword = line.getOptionValue("destination-password");

    long startingRpkid = -1;
    try {
      optionValue = line.getOptionValue("starting-rpkid", "-1");
      startingRpkid = Long.parseLong(optionValue);
    } catch (Exception e) {
      System.err.println("Invalid value for starting-rpkid: " + optionValue);
      printHelp(options);
      System.exit(1);
    }

    // Create service
    Siphon siphon;
    try {
      siphon =
          new Siphon(sourceHost, sourcePort, destinationHost, destinationPort, databaseName,
              tableName, destinationUsername, destinationPassword, startingRpkid);
    } catch (Exception e) {
      System.err.println(e);
      return;
    }

    // Siphon-ing loop
    long startTime = System.currentTimeMillis();
    // The deadline is checked only before each batch, so a batch started just before the limit
    // runs to completion.
    while (System.currentTimeMillis() - startTime < maxRunningTime * 1000) {
      // Update Siphon (ie. fetch new data and insert it into the destination database)
      try {
        // Any failure ends the program. currentRpkID still points at the last handled message, and
        // a restart without starting-rpkid resumes from the destination table's maximum RPKID.
        siphon.update(maxBatchSize);
      } catch (Exception e) {
        System.err.println(e);
        return;
      }

      // Wait a while for new data to arrive before checking again
      try {
        // The pause is split into 100 ms steps, 10 per configured second (10 seconds gives 100
        // steps). The deadline is rechecked each step, so the program never sits out a full pause
        // past the limit. An interruption simply ends the pause early.
        for (long i = 0; i < 10 * timeBetweenBatches &&
            System.currentTimeMillis() - startTime < maxRunningTime * 1000; ++i) {
          Thread.sleep(100);
        }
      } catch (Exception ignore) {}
    }
  }

  /**
   * Creates the command-line options for Siphon.
   */
  static Options createCommandLineOptions() {
    Options options = new Options();

    options
        .addOption(
            "s",
            "source-host",
            true,
            "Required. The hostname or IP address of the source database (Portware's Oracle database).");

    options.addOption("p", "source-port", true,
        "Optional. The port number of the source database. Defaults to 1521.");

    options
        .addOption(
            "d",
            "destination-host",
            true,
            "Required. The hostname or IP address of the destination database (Northbay's database).");

    options
        .addOption(
            "q",
            "destination-port",
            true,
            "Optional. The port number of the destination database. Defaults to 3306, the standard MySQL port.");

    options
        .addOption("c", "database-name", true,
            "Required. The name of the catalog within the desintation database server in which to insert the data.");

    options
        .addOption("t", "table-name", true,
            "Required. The name of the table within the destination database in which to insert the data.");

    options
        .addOption(
            "m",
            "max-running-time",
            true,
            "Required. The maximum running time of Siphon in seconds. The program will not start any new data transfers after this much time has elapsed. This means that the program may overshoot the max running time as it finishes existing transfers. If you need the program to finish in a certain time, it is best to set this parameter safely below the maximum acceptable running time.");

    options
        .addOption("b", "time-between-batches", true,
            "Optional. The time in seconds to pause between batches of data transfers. Defaults to 5 seconds.");

    options
        .addOption("z", "max-batch-size", true,
            "Optional. The maximum number of records that will be fetched from the source database at one time. Defaults to 10,000.");

    options
        .addOption("u", "destination-username", true,
            "Required. The username of a database account with write permissions on the destination database.");

    options.addOption("a", "destination-password", true,
        "Required. The password for the destination database.");

    options
        .addOption(
            "r",
            "starting-rpkid",
            true,
            "Optional. The program will start fetching trade records from the source database starting with this minimum RPKID. If this argument is omitted, then the program queries the destination database before starting, to see where it left off last time.");

    options
        .addOption(
            "h",
            "help",
            false,
            "Optional. If specified, prints usage information for Siphon then exits the program without doing anything.");

    return options;
  }

  /**
   * Prints usage information for Siphon.
   */
  static void printHelp(Options options) {
    HelpFormatter formatter = new HelpFormatter();
    formatter
        .printHelp(
            80,
            "java -jar Siphon.jar [options]",
            "\nSiphon is a program that copies trade data from Portware's database to Northbay's database in real time.",
            options,
            "Copyright (c) Northbay Securities 2011");
  }

  /**
   * Initializes the Siphon object.
   * 
   * @param sourceHost Hostname or IP address of the source database (Portware's database)
   * @param sourcePort Port number of the source database
   * @param destinationHost Hostname or IP address of the destination database
   * @param destinationPort Port number of the destination database
   * @param catalogName The name of the catalog within the destination database to insert the records in
   * @param tableName Name of the table in the destination database to insert the records in
   * @param destinationUsername Username of an account with write access to the database table into
   *        whihc the data will be inserted
   * @param destinationPassword Password of the destination username
   * @param startingRpkid Optional. The program will start fetching trade records from the source
   *        database starting with this minimum RPKID. If this argument is negative, then the
   *        program queries the destination database before starting, to see where it left off last
   *        time.
   */
  public Siphon(String sourceHost,
      int sourcePort,
      String destinationHost,
      int destinationPort,
      String catalogName,
      String tableName,
      String destinationUsername,
      String destinationPassword,
      long startingRpkid) throws ClassNotFoundException, Exception, SQLException {
    this.tableName = tableName;

    // Connect to source database (Portware's database)
    source = new PortwareDatabase(sourceHost, sourcePort, 3, 3);

    // Connect to destination database
    try {
      connectToDestination(destinationHost, destinationPort, catalogName, destinationUsername,
          destinationPassword);
    } catch (ClassNotFoundException e) {
      throw e;
    } catch (SQLException e) {
      throw e;
    }

    // Should be called after the destination database is connected
    try {
      // Must follow the connection step, since preparing the insert, and the RPKID lookup after
      // it, both use the destination connection.
      createPreparedStatements();
    } catch (SQLException e) {
      throw e;
    }

    // Determine current RPKID
    if (startingRpkid < 0) {
      // -1 means the destination table holds no RPKIDs, so copying starts from 0.
      currentRpkID = getDestinationMaxRpkID();
      if (currentRpkID < 0)
        currentRpkID = 0;
      System.out.println("Current RPKID: " + currentRpkID);
    } else
      currentRpkID = startingRpkid;
  }

  /**
   * Establish the database connection to the destination database.
   */
  void connectToDestination(String hostname,
      int port,
      String catalogName,
      String username,
      String password) throws ClassNotFoundException, SQLException {
    // Database URL
    String URL = "jdbc:mysql://" + hostname + ":" + port + "/" + catalogName;

    // Load the MySQL driver.
    try {
      // Loading the class lets the driver register itself with DriverManager before getConnection
      // resolves the jdbc:mysql URL.
      Class.forName("com.mysql.jdbc.Driver");
    } catch (ClassNotFoundException e) {
      throw new ClassNotFoundException("Failed to load the MySQL Driver. Make sure the driver "
          + "is on the classpath.");
    }

    // Connect to the server and catalog.
    try {
      destination = DriverManager.getConnection(URL, username, password);
    } catch (SQLException e) {
      throw new SQLException("Failed to connect to Northbay's database: " + e);
    }
  }

  /**
   * Creates the necessary SQL prepared statement for inserting into the database. Requires that the
   * database connection has already been established.
   */
  void createPreparedStatements() throws SQLException {
    // Construct query string
    List<String> columns = new ArrayList<String>();
    // The order of this list fixes parameter indices 1 to 25 in processMessage. Adding, removing
    // or reordering a column needs matching changes to the setX calls there.
    columns.add("rpkid");
    columns.add("client_order_id");
    columns.add("exec_id");
    columns.add("fix_message");
    columns.add("sending_time");
    columns.add("insert_time");
    columns.add("company_id");
    columns.add("sub_id");
    columns.add("sequence_number");
    columns.add("transmit");
    columns.add("destination_name");
    columns.add("basket");
    columns.add("customer");
    columns.add("account");
    columns.add("strategy");
    columns.add("symbol");
    columns.add("side");
    columns.add("size");
    columns.add("signed_size");
    columns.add("price");
    columns.add("partial_fill");
    columns.add("currency");
    columns.add("routing_market");
    columns.add("executing_market");
    columns.add("busted");

    // With 25 columns this yields 25 comma-separated ? placeholders, one per column in list order.
    String query =
        "INSERT INTO " + tableName + " (" + join(columns, ",") + ") VALUES ("
            + getNQuestionMarks(columns.size()) + ")";

    // Create prepared statement
    try {
      insertStatement = destination.prepareStatement(query);
    } catch (SQLException e) {
      throw new SQLException("Error while creating SQL prepared statement (" + query + "): " + e);
    }
  }

  /**
   * Returns the greatest RPKID of a trade record (whether already inserted into the destination
   * database or not).
   */
  public long getCurrentRpkID() {
    return currentRpkID;
  }

  /**
   * Returns the greatest RPKID of a trade record within Portware's database.
   */
  public long getSourceMaxRpkID() throws SQLException {
    return source.getMaxRpkID();
  }

  /**
   * Returns the greatest RPKID of a trade record within the destination database. If the table is
   * empty or no value could be read, then this function returns -1.
   */
  public long getDestinationMaxRpkID() throws SQLException {
    PreparedStatement statement = null;
    java.sql.ResultSet rs = null;

    // The count is taken first because MAX over an empty table returns one NULL row, which getLong
    // reads as 0. Counting first tells an empty table apart from a real maximum of 0.
    long result = 0;
    try {
      // Determine whether we connected to a non-empty table
      String query = "SELECT COUNT(rpkid) FROM " + tableName;
      statement = destination.prepareStatement(query);
      rs = statement.executeQuery();
      if (rs.next()) {
        if (rs.getLong(1) == 0) {
          // Table is empty
          result = -1;
        } else {
          // Table is non-empty; continue answer
          rs.close();
          statement.close();

          // Query for the maximum RPKID
          query = "SELECT MAX(rpkid) FROM " + tableName;
          statement = destination.prepareStatement(query);
          rs = statement.executeQuery();

          if (rs.next())
            result = rs.getLong(1);
          else
            result = -1;
        }
      } else
        return -1;
    } catch (SQLException e) {
      throw new SQLException("Error while communicating with Northbay's database: " + e);
    } finally {
      // Close failures are ignored so they cannot replace the result or the exception already
      // being thrown.
      try {
        rs.close();
        statement.close();
      } catch (Exception ignore) {}
    }

    return result;
  }

  /**
   * Returns the number of un-inserted records (records that are present in the source but not in
   * the destination).
   */
  public long getBacklog() throws SQLException {
    // A plain RPKID difference: a source maximum of 1500 and a current RPKID of 1200 give 300.
    return getSourceMaxRpkID() - currentRpkID;
  }

  /**
   * Reads new data from the source database and inserts it into the destination database. The
   * parameter maxBatchSize is the maximum number of records that we will fetch from the remote
   * Portware database at one time.
   */
  public void update(long maxBatchSize) throws ParseException, SQLException {
    System.out.println("Siphoning (maxBatchSize: " + maxBatchSize + ")");

    // Fetch new records from remote database
    List<Message> newMessages;
    try {
      newMessages = source.getPortwareMessages(currentRpkID, maxBatchSize);
    } catch (SQLException e) {
      throw new SQLException("Error while fetching messages from Portware database: " + e);
    }
    // A null list counts as a failed query; an empty list is a normal batch that changes nothing.
    if (newMessages == null)
      throw new SQLException("Failed to query Portware database for trade data.");

    // Counters for monitoring
    int nMessagesProcessed = 0;
    int nTradesDetected = 0;

    // Process messages
    for (Message newMessage : newMessages) {
      try {
        nTradesDetected += processMessage(newMessage);
        // Skipped messages (return value 0) also advance the RPKID and count as processed, so they
        // are not fetched again. nTradesDetected counts only inserted rows.
        currentRpkID = newMessage.getRpkid();
        ++nMessagesProcessed;
      } catch (SQLException e) {
        throw new SQLException("Error while inserting message into Northbay database: " + e);
      } catch (ParseException e) {
        throw new ParseException("Error while parsing message: " + e + "\nMessage: " + newMessage, 0);
      }
    }
    System.out.println("Messages retrieved: " + newMessages.size());
    System.out.println("Messages processed: " + nMessagesProcessed);
    System.out.println("Trades detected: " + nTradesDetected);
    System.out.println("Backlog: " + getBacklog());
  }

  /**
   * Inserts a trade execution report into the database.
   * 
   * @param message The FIX execution report to insert
   * @returns 1 if a trade was inserted, 0 if the message was skipped
   */
  int processMessage(Message message) throws ParseException, SQLException {
    // Only message type 8 (execution report) is handled; any other type is skipped.
    if (!message.getMsgType().equals("8"))
      return 0;

    // Get the sending time. We must reformat the Portware date (yyyyMMdd-HH:mm:ss) into the SQL
    // datetime format (yyyy-MM-dd HH:mm:ss).
    String sendingTime = message.getSendingTime();
    // Fractional seconds are dropped because the parse pattern has none. For example
    // "-14:30:05.123" becomes "-14:30:05" before parsing.
    int pointIndex = sendingTime.indexOf('.');
    if (pointIndex >= 0)
      sendingTime = sendingTime.substring(0, pointIndex);
    Date sendingTimeExpanded =
        (new SimpleDateFormat("yyyyMMdd-HH:mm:ss")).parse(sendingTime);
    // This formatter is reused for insert_time below. Both timestamps are written in the JVM's
    // default time zone.
    Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    sendingTime = formatter.format(sendingTimeExpanded);

    // Parse FIX message
    Map<Integer, String> fixMessage = parseFixMessage(message.getFixMsg());
    // Records which tag is being parsed so the catch block can name it in the error.
    int fixMessageField = 0;

    int orderStatus;
    try {
      fixMessageField = 39;
      // Radix 16 makes letter statuses A to F parse as 10 to 15, which the filter below skips;
      // other letters throw. A missing tag passes null, and Integer.parseInt rejects null with
      // NumberFormatException, so it also lands in the catch.
      orderStatus = Integer.parseInt(fixMessage.get(fixMessageField), 16);
    } catch (NumberFormatException e) {
      throw new ParseException("Error while extracting order status (field "
          + fixMessageField + ") from FIX message " + message.getFixMsg() + ": " + e, 0);
    }
    // Filter out all non-fill execution reports. We are allowing both '1' and '2' (partial fill and
    // complete fill, respectively).
    if (orderStatus != 1 && orderStatus != 2)
      return 0;
    boolean isPartialFill = (orderStatus == 1);

    int size;
    try {
      fixMessageField = 32;
      // As with tag 39, a missing or non-numeric size becomes a ParseException.
      size = Integer.parseInt(fixMessage.get(fixMessageField));
    } catch (NumberFormatException e) {
      throw new ParseException("Error while extracting trade size (field "
          + fixMessageField + ") from FIX message " + message.getFixMsg() + ": " + e, 0);
    }
    // Zero-size fills are skipped with nothing inserted.
    if (size == 0)
      return 0;
    // The message's own RPKID becomes the row's rpkid, which getDestinationMaxRpkID reads when
    // resuming.
    long rpkid = message.getRpkid();

    // Ensure that the symbol is present
    String symbol = fixMessage.get(55);
    if (symbol == null)
      throw new ParseException("Invalid symbol (field 55) in FIX message "
          + message.getFixMsg(), 0);

    int side;
    try {
      fixMessageField = 54;
      side = Integer.parseInt(fixMessage.get(fixMessageField));
    } catch (NumberFormatException e) {
      throw new ParseException("Error while extracting trade side (field "
          + fixMessageField + ") from FIX message " + message.getFixMsg() + ": " + e, 0);
    }
    // Sides 1 and 3 keep the size positive; sides 2, 4, 5 and 6 negate it, so 500 on side 5 gives
    // -500. Unknown sides throw here, so flipSide below only ever sees 1 to 6.
    int signedSize;
    switch (side) {
      case 1: // Buy
        signedSize = size;
        break;
      case 2: // Sell
        signedSize = -size;
        break;
      case 3: // Buy minus
        signedSize = size;
        break;
      case 4: // Sell plus
        signedSize = -size;
        break;
      case 5: // Sell Short
        signedSize = -size;
        break;
      case 6: // Sell Short Exempt
        signedSize = -size;
        break;
      default:
        throw new ParseException("Unknown trade side constant (" + side + "). Message: "
            + message.getFixMsg(), 0);
    }

    // Ensure that the price is present
    String price = fixMessage.get(31);
    if (price == null)
      throw new ParseException("Execution report is missing the price field. Message: "
          + message.getFixMsg(), 0);

    // Get currency (if present)
    String currency = fixMessage.get(15);

    // Get ID
    String clientOrderID = fixMessage.get(11);
    if (clientOrderID == null)
      throw new ParseException("Execution report is missing the ClOrdID field. Message: "
          + message.getFixMsg(), 0);

    // Determine the execution transaction type
    if (!fixMessage.containsKey(20))
      throw new ParseException(
          "Message is missing FIX tag 20 (ExecTransType). Message: " + message.getFixMsg(), 0);
    int execTransType = 0;
    try {
      execTransType = Integer.parseInt(fixMessage.get(20));
    } catch (Exception e) {
      throw new ParseException(
          "Message has an invalid value for FIX tag 20 (ExecTransType). Message: "
              + message.getFixMsg(), 0);
    }
    boolean isBust;
    switch (execTransType) {
      case 0: // NEW: execution report
        isBust = false;
        break;
      case 1: // CANCEL: trade busted
        // Bust the trade of the same size on the same tick with preference to busting the latest
        // trade
        isBust = true;
        // The matching trade is busted just before this message's own row is inserted, once
        // every field has passed validation. If no unbusted match exists, bustTrade throws
        // ParseException, the batch stops, and no row is written for this message.

        // Flip the side and signed size
        side = flipSide(side);
        signedSize = -signedSize;

        break;
      case 2: // CORRECT
        throw new ParseException(
            "There is no logic to handle CORRECT messages yet. Message: " + message.getFixMsg(), 0);
      case 3: // STATUS
        throw new ParseException(
            "There is no logic to handle STATUS messages yet. Message: " + message.getFixMsg(), 0);
      default:
        throw new ParseException("Unexpected FIX ExecTransType value " + execTransType
            + ". Message: " + message.getFixMsg(), 0);
    }

    ///////////////////////////////////////////
    ////// ROUTING MARKET
    ////////////////////////////////////////

    // Transaction time (tag 60)
    String transactionTime = fixMessage.get(60);
    System.out.println(transactionTime);

    // Get the destination to determine the routing market
    String routingMarket = fixMessage.get(49);

    String executingMarket;
    boolean isActive;

    // Each destination from tag 49 fills in a default currency when tag 15 is absent, and sets the
    // executing market.
    if (routingMarket.equals("TSXSOR")) {
      // Set currency (if ommitted)
      if (currency == null)
        currency = "CAD";

      // Determine the executing market (for Canadian listed securities executed by
      // TSX's Smart Order Router)
      String mmids = fixMessage.get(6780);
      if (mmids == null)
        throw new ParseException("Trade execution report from TSXSOR is missing expected field "
            + "6780. Unable to determine which marketplace the trade executed on.", 0);
      // At least 7 characters are needed, because both charAt(6) and charAt(1) below must be in
      // range.
      if (mmids.length() < 7)
        throw new ParseException("Trade execution report from TSXOR has an invalid value for "
            + "tag 6780. The tag is present, but is missing information about which marketplace "
            + "the trade was executed on.", 0);
      // The seventh character selects the executing market; any code outside this table throws.
      char mmid = mmids.charAt(6);
      switch (mmid) {
        case 'A':
          executingMarket = "XATS";
          break;
        case 'M':
          executingMarket = "MATN";
          break;
        case 'O':
          executingMarket = "OMGA";
          break;
        case 'C':
          executingMarket = "CHIC";
          break;
        case 'P':
          executingMarket = "PURE";
          break;
        case 'X':
          executingMarket = "XTSE";
          break;
        default:
          throw new ParseException("Unknown exchange code (" + mmid
              + ") received from " + "order router " + routingMarket + ".", 0);
      }

      // Determine whether this is an active or passive trade by looking at the MMIDs list
      // (for Canadian listed securities executed by TSX's Smart Order Router).
      // In the MMIDS list, the second character is 'P' for passive and 'A' for active.
      char activeOrPassive = mmids.charAt(1);
      switch (activeOrPassive) {
        case 'A':
          isActive = true;
          break;
        case 'P':
          isActive = false;
          break;
        default:
          if (isBust) // an unknown code is tolerated for busts
            break;
          else
            throw new ParseException("Unknown TSX active/passive code " + activeOrPassive
                + ". Expected either A " + "or P.", 0);
      }
    } else if (routingMarket.equals("CHIX")) {
      // Set currency (if omitted)
      if (currency == null)
        currency = "CAD";

      // Determine if this is an active or passive order
      // (for Canadian listed securities executed on Chi-X using the CHIX
      // order router) from tag 9882, which holds either 'R' or 'A'.
      String activeOrPassiveStr = fixMessage.get(9882);
      if ("R".equals(activeOrPassiveStr))
        isActive = true;
      else if ("A".equals(activeOrPassiveStr))
        isActive = false;
      else
        throw new ParseException("Unknown Chi-X active/passive code " + activeOrPassiveStr
            + ". Expected either R " + "or A.", 0);

      // Determine the executing market
      // (for Canadian listed securities routed to and executed by Chi-X using
      // the CHIX order router) from tag 76.
      String executingMarketCode = fixMessage.get(76);
      if (executingMarketCode == null)
        throw new ParseException("Trade execution report from CHIX is missing expected field "
            + "76. Unable to determine which marketplace the trade executed on.", 0);
      // These values must stay the same as the TSXSOR table, so reports read the same whichever
      // router filled the trade, for example "TSX" here and 'X' there both give "XTSE".
      if (executingMarketCode.equals("CHIX"))
        executingMarket = "CHIC";
      else if (executingMarketCode.equals("TSX"))
        executingMarket = "XTSE";
      else if (executingMarketCode.equals("PURE"))
        executingMarket = "PURE";
      else if (executingMarketCode.equals("ALPH"))
        executingMarket = "XATS";
      else if (executingMarketCode.equals("MATCH"))
        executingMarket = "MATN";
      else if (executingMarketCode.equals("OMGA"))
        executingMarket = "OMGA";
      else
        throw new ParseException("Unknown executing market code (" + executingMarketCode
            + ") received from the " + "CHIX order router.", 0);
    } else if (routingMarket.equals("PAPER")) {
      // Set currency (if omitted)
      if (currency == null)
        currency = "CAD";

      executingMarket = "PAPER";
      isActive = true;
    } else if (routingMarket.equals("SAM1")) {
      // Set currency (if omitted)
      if (currency == null)
        currency = "CAD";

      executingMarket = "XMOD";
      isActive = true;
    } else if (routingMarket.equals("ITGC")) {
      // Set currency (if omitted)
      if (currency == null)
        currency = "USD";

      executingMarket = "ITG";
      isActive = true;
    } else if (routingMarket.equals("Server")) {
      // Set currency (if omitted)
      if (currency == null)
        currency = "CAD";

      executingMarket = "XATS";
      isActive = false;
    } else
      throw new ParseException("Execution report received from unknown destination ("
          + routingMarket + ").", 0);

    // Wall-clock time of the insert, with second resolution. bustTrade orders on this column to
    // prefer the most recent match.
    String insertTime = formatter.format(new Date());

    if (isBust)
      bustTrade(symbol, size, price);

    // All other fields have been examined above and are ready to be inserted
    try {
      insertStatement.setLong(1, rpkid); // rpkid
      insertStatement.setString(2, message.getClOrdID()); // client_order_id
      insertStatement.setString(3, message.getExecID()); // exec_id
      insertStatement.setString(4, message.getFixMsg()); // fix_message
      insertStatement.setString(5, sendingTime); // sending_time
      insertStatement.setString(6, insertTime); // insert_time
      insertStatement.setString(7, message.getCompID()); // company_id
      insertStatement.setString(8, message.getSubID()); // sub_id
      insertStatement.setLong(9, message.getMsgSeqNo()); // sequence_number
      insertStatement.setLong(10, message.getTransmit()); // transmit
      insertStatement.setString(11, message.getDestName()); // destination_name
      insertStatement.setString(12, message.getBasketID()); // basket
      insertStatement.setString(13, message.getBasketCustomer()); // customer
      insertStatement.setString(14, message.getBasketAcc()); // account
      insertStatement.setString(15, message.getBasketStrategy()); // strategy
      insertStatement.setString(16, symbol); // symbol
      insertStatement.setInt(17, side); // side
      insertStatement.setLong(18, size); // size
      insertStatement.setLong(19, signedSize); // signed_size
      insertStatement.setString(20, price); // price
      insertStatement.setBoolean(21, isPartialFill); // partial_fill
      insertStatement.setString(22, currency); // currency
      insertStatement.setString(23, routingMarket); // routing_market
      insertStatement.setString(24, executingMarket); // executing_market
      insertStatement.setInt(25, isBust ? 1 : 0); // busted
      insertStatement.executeUpdate();
      // A return of 1 counts as one detected trade in update.
      return 1;
    } catch (SQLException e) {
      throw new SQLException("Error while inserting a record into Northbay's database: " + e);
    }
  }

  /**
   * Given a trade side, returns the opposite trade side constant. This can be useful for
   * calculating the trade side when a trade is canceled, since it becomes the opposite trade of
   * what it was.
   */
  int flipSide(int side) {
    // Buy-type sides map to 2 and sell-type sides to 1, so a flipped side is always plain buy or
    // plain sell. Any other value gives 0.
    switch (side) {
      case 1: // Buy
        return 2;
      case 2: // Sell
        return 1;
      case 3: // Buy minus
        return 2;
      case 4: // Sell plus
        return 1;
      case 5: // Sell Short
        return 1;
      case 6: // Sell Short Exempt
        return 1;
      default:
        return 0;
    }
  }

  /**
   * Given a list of strings and a delimeter, returns a list of the strings concatenated together
   * and separated by the specified delimeter.
   * 
   * @param strs List of strings to concatenate
   * @param delimeter String with which to separate the strings in the list after concatenation
   * @return Concatenated string
   */
  static String join(List<String> strs, String delimeter) {
    // ["a", "b", "c"] with "," gives "a,b,c"; an empty list gives "".
    String result = "";
    Iterator<String> it = strs.iterator();
    if (it.hasNext()) {
      result += it.next();
      while (it.hasNext())
        result += delimeter + it.next();
    }
    return result;
  }

  /**
   * Returns a string containing N question marks, separated by commas. Commonly used for creating
   * the parameter list in a prepared SQL statement. For example, if N = 3, then this function will
   * return: ?,?,?
   */
  static String getNQuestionMarks(int n) {
    if (n == 0)
      return "";

    String result = "?";
    for (int i = 1; i < n; ++i) {
      result += ",?";
    }

    return result;
  }

  /**
   * Parses a FIX message into a map from numerical field IDs to string values.
   */
  static Map<Integer, String> parseFixMessage(String message) {
    // Character 1 (SOH) separates fields in a FIX message.
    String delimiter = String.valueOf((char) 1);
    String[] fields = message.split(delimiter);

    Map<Integer, String> fixCodes = new TreeMap<Integer, String>();

    for (int i = 0; i < fields.length; i++) {
      String field = fields[i];
      int equalsIndex = field.indexOf('=');
      // Segments without '=' are skipped, such as the empty piece a trailing delimiter leaves.
      // Values keep any later '=' because the split is at the first one. A repeated tag keeps its
      // last value.
      if (equalsIndex >= 0) {
        // A non-numeric tag throws NumberFormatException, which is unchecked and passes through
        // processMessage and update unwrapped.
        int code = Integer.parseInt(field.substring(0, equalsIndex));
        String value = field.substring(equalsIndex + 1);
        fixCodes.put(code, value);
      }
    }

    return fixCodes;
  }

  /**
   * Marks a matching trade (as determined by tick, trade size, and trade price) as busted. If none
   * are found, then throws a ParseException. If multiple matches are found, then the most recently
   * inserted trade is busted.
   * 
   * @param symbol The symbol of the trade that is being busted.
   * @param size The size of the trade that is being busted.
   * @param price The price of the trade that is being busted.
   */
  void bustTrade(String symbol, int size, String price)
      throws ParseException, SQLException {
    // Query all trade records for the same tick, size, and price that are not already busted,
    // and select the latest one (order by time DESC; limit 1).
    // TODO: When there are multiple entries and the wrong one is busted, then the totals
    // will appear to drift.
    // TODO: Start searching from a specific RPKID to prevent-re-busts.
    String query =
        "SELECT rpkid FROM " + tableName + " " + "WHERE symbol = ? AND busted = "
            + "FALSE AND size = ? " + "AND price = ? "
            + "ORDER BY insert_time DESC LIMIT 1";
    // Rows already busted are excluded, so repeated bust messages for the same symbol, size and
    // price mark successively older matching trades.
    PreparedStatement selectStatement = destination.prepareStatement(query);
    selectStatement.setString(1, symbol);
    selectStatement.setInt(2, size);
    selectStatement.setString(3, price);
    java.sql.ResultSet selectResultSet = selectStatement.executeQuery();
    boolean foundRpkid = false;
    long rpkid = -1;
    // LIMIT 1 means at most one row is read: the one with the latest insert_time.
    if (selectResultSet.next()) {
      rpkid = selectResultSet.getLong("rpkid");
      foundRpkid = true;
    }
    selectResultSet.close();
    selectStatement.close();

    if (!foundRpkid)
      throw new ParseException("Failed to find a matching previous trade for an incoming trade "
          + "bust message. symbol: " + symbol + " TradeSize: " + size + " TradePrice: " + price
          + ".", 0);

    // Found the trade to bust; set its "busted" field to true in the database
    query = "UPDATE " + tableName + " SET busted = TRUE WHERE rpkid = " + rpkid;

    Statement updateStatement = destination.createStatement();
    updateStatement.executeUpdate(query);
    updateStatement.close();
  }
}
