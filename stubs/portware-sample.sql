-- Sample Portware data for the H2 stand-in, after stubs/portware.sql: one basket with three
-- execution reports (a fill, a partial fill and a non-fill) and one order message. In FIX the
-- fields are separated by character 1, written here as '|'.
INSERT INTO ob_indexbaskettbl VALUES ('B1', 'ACME', 'ACC1', 'ARB');
INSERT INTO ob_indexwavetbl VALUES ('W1', 'B1');
INSERT INTO outbound_tickettbl VALUES ('T1', 'W1');
INSERT INTO outbound_message_tbl VALUES (1, 'D', 'T1', 'C1', NULL,
  REPLACE('35=D|11=C1|55=RY|54=1|38=300|', '|', CHAR(1)),
  '20261217-14:30:00.120', 20261217, 'NB', 'DESK', 1, 1, 'PAPER');
INSERT INTO outbound_message_tbl VALUES (2, '8', 'T1', 'C1', 'E1',
  REPLACE('35=8|49=PAPER|11=C1|20=0|39=1|32=100|31=55.25|55=RY|54=1|60=20261217-14:30:01|', '|', CHAR(1)),
  '20261217-14:30:01.250', 20261217, 'NB', 'DESK', 2, 1, 'PAPER');
INSERT INTO outbound_message_tbl VALUES (3, '8', 'T1', 'C1', 'E2',
  REPLACE('35=8|49=PAPER|11=C1|20=0|39=2|32=200|31=55.30|55=RY|54=1|60=20261217-14:30:02|', '|', CHAR(1)),
  '20261217-14:30:02.500', 20261217, 'NB', 'DESK', 3, 1, 'PAPER');
INSERT INTO outbound_message_tbl VALUES (4, '8', 'T1', 'C2', 'E3',
  REPLACE('35=8|49=CHIX|11=C2|20=0|39=0|32=0|31=0|55=TD|54=2|', '|', CHAR(1)),
  '20261217-14:30:03', 20261217, 'NB', 'DESK', 4, 1, 'CHIX');
