-- Databases and tables that zenrevio.dbform reads and writes.
CREATE DATABASE IF NOT EXISTS datamining;
CREATE DATABASE IF NOT EXISTS secure;

CREATE TABLE IF NOT EXISTS datamining.login (uid VARCHAR(64), uname VARCHAR(64), email VARCHAR(128));
CREATE TABLE IF NOT EXISTS datamining.commoninfo (uid VARCHAR(64), name VARCHAR(128), Address VARCHAR(255),
    Country VARCHAR(64), State VARCHAR(64), Area VARCHAR(64), zipcode VARCHAR(16));
CREATE TABLE IF NOT EXISTS datamining.college (collegename VARCHAR(128), city VARCHAR(64), state VARCHAR(64), country VARCHAR(64));
CREATE TABLE IF NOT EXISTS datamining.school (schoolname VARCHAR(128), city VARCHAR(64), state VARCHAR(64), country VARCHAR(64));
-- the user (login.uid) whose college or school the row is
ALTER TABLE datamining.college ADD COLUMN IF NOT EXISTS uid VARCHAR(64);
ALTER TABLE datamining.school ADD COLUMN IF NOT EXISTS uid VARCHAR(64);
CREATE TABLE IF NOT EXISTS datamining.peers (peerip VARCHAR(64), filename VARCHAR(255), dirsize VARCHAR(32), filesize VARCHAR(32),
    totalsize VARCHAR(32), status INT, cost VARCHAR(32), lastchtime VARCHAR(64));
CREATE TABLE IF NOT EXISTS datamining.clients (clientip VARCHAR(64), filename VARCHAR(255), size VARCHAR(32), status INT);
CREATE TABLE IF NOT EXISTS datamining.athunt (`key` VARCHAR(128), pwd VARCHAR(128));

CREATE TABLE IF NOT EXISTS secure.remoteserver (server_ip VARCHAR(64), portnum INT, status INT);
