#!/usr/bin/env bash
# Installs and starts what the project needs on this machine (run as root):
# MariaDB on localhost:3306 with the schema loaded, and Xvfb for the windows and tests.
set -euo pipefail
cd "$(dirname "$0")"

if [ ! -x /usr/sbin/mariadbd ] || ! command -v xvfb-run >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server xvfb
fi

if ! mariadb -e 'SELECT 1' >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd -- --user=mysql
    for i in $(seq 60); do
        mariadb -e 'SELECT 1' >/dev/null 2>&1 && break
        sleep 1
    done
fi

# root keeps socket login and gets the password that zenrevio.dbform names
mariadb -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('your_db_password')"
mariadb < src/main/resources/schema.sql
echo "MariaDB and Xvfb are ready"
